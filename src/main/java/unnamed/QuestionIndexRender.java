/*
 * Builds the head of a solution page. A QuestionIndexNewView is rendered in solution mode with the
 * source, exercise, index and two flags, and then marked with an answer state. The constructor
 * only stores its inputs until createView is called. getAnswerState works out the state to pass in
 * from the question type and the two answers.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.question.common.view.QuestionIndexNewView;

/**
 * The head of an answered question: its number, coloured by the answer's state, and its source.
 */
public class QuestionIndexRender extends SimpleViewRender {

    /**
     * These three values are what getAnswerState returns and what showAnswerState receives.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_RIGHT = 1;
    public static final int STATE_WRONG = 2;

    private final Context context;
    private final String source;
    private final Exercise exercise;
    private final int index;
    private final boolean flag1;
    private final boolean flag2;
    private final int answerState;
    private final View.OnClickListener listener;

    public QuestionIndexRender(Context context, String source, Exercise exercise, int index, boolean flag1,
                               boolean flag2, int answerState, View.OnClickListener listener) {
        this.context = context;
        this.source = source;
        this.exercise = exercise;
        this.index = index;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.answerState = answerState;
        this.listener = listener;
    }

    /**
     * Right or wrong for an answered choice question; none for the others.
     */
    public static int getAnswerState(int questionType, Answer userAnswer, Answer correctAnswer) {
        // Any missing piece gives STATE_NONE. For example, a multiple-choice question (type 2) the
        // user has not answered gives none, and so does a type 4 question whatever its answers,
        // because it is not a choice type.
        if (!QuestionTypes.isChoice(questionType) || userAnswer == null || !userAnswer.isAnswered()
                || correctAnswer == null) {
            return STATE_NONE;
        }
        // Only an answered choice question with a known correct answer gets this far, and
        // isCorrect then decides between right and wrong.
        return userAnswer.isCorrect(correctAnswer) ? STATE_RIGHT : STATE_WRONG;
    }

    @Override
    public View createView() {
        QuestionIndexNewView view = new QuestionIndexNewView(context);
        view.render(source, exercise, index, flag1, flag2, QuestionIndexNewView.Mode.SOLUTION, listener);
        // The state is applied after render, so it marks the view that render has just filled.
        view.showAnswerState(answerState);
        return view;
    }
}
