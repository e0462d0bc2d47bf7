/*
 * Renders a solved choice question as an OptionPanel. The option texts come from the
 * OptionAccessory among the accessories, and the user's and the correct answers are turned into
 * arrays of choice indices before renderSolution draws them. createView returns null when the
 * question type has no options or no option texts are found.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.vallenix.android.business.question.data.accessory.Accessory;
import com.vallenix.android.business.question.data.accessory.OptionAccessory;
import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.business.question.data.answer.ChoiceAnswer;
import com.vallenix.android.question.common.view.OptionPanel;

/**
 * The options of an answered question: the correct ones marked, and the user's wrong ones;
 * nothing for a question without options.
 */
public class OptionRender extends SimpleViewRender {

    private final Context context;
    private final int questionType;
    private final Accessory[] accessories;
    private final Answer userAnswer;
    private final Answer correctAnswer;

    public OptionRender(Context context, int questionType, Accessory[] accessories, Answer userAnswer, Answer correctAnswer) {
        this.context = context;
        this.questionType = questionType;
        this.accessories = accessories;
        this.userAnswer = userAnswer;
        this.correctAnswer = correctAnswer;
    }

    /**
     * The options of a question (UBB each), none when it has none.
     */
    public static String[] toOptions(Accessory[] accessories) {
        // The cast relies on findByType returning an OptionAccessory for this type. A missing
        // accessory or a missing option array gives an empty array, never null.
        OptionAccessory options = (OptionAccessory) AccessoryUtils.findByType(accessories, OptionAccessory.TYPE);
        return options != null && options.getOptions() != null ? options.getOptions() : new String[0];
    }

    @Override
    public View createView() {
        String[] options = toOptions(accessories);
        // Both checks must pass; a type with options but no option texts still gets no view.
        if (!QuestionTypes.hasOptions(questionType) || options.length == 0) {
            return null;
        }
        OptionPanel panel = OptionPanel.create(context, questionType);
        panel.renderSolution(questionType, options, choices(userAnswer), choices(correctAnswer));
        return panel;
    }

    private static int[] choices(Answer answer) {
        // An answer that is not a ChoiceAnswer, null included, gives an empty array, so
        // renderSolution gets no indices for that side.
        return answer instanceof ChoiceAnswer ? ChoiceUtils.toChoices(((ChoiceAnswer) answer).getChoice()) : new int[0];
    }
}
