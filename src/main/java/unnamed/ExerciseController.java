package unnamed;

import androidx.lifecycle.LiveData;

import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.question.common.logic.IExerciseTimer;

import java.util.List;

/**
 * An exercise being done: its questions and pages, the user's answers and how they reach the
 * server, its clock, and handing it in.
 */
public interface ExerciseController {

    void reload();

    LiveData<RequestState> getLoadState();

    Exercise getExercise();

    Question getQuestion(long questionId);

    /**
     * The question's place in the exercise, from 0.
     */
    int getQuestionIndex(long questionId);

    List<Long> getQuestionIds();

    QuestionIndexer getIndexer();

    AnswerStore getAnswerStore();

    AnswerSyncer getAnswerSyncer();

    IExerciseTimer getTimer();

    void setTimer(IExerciseTimer timer);

    /**
     * Hands the exercise in with all its answers; the submit state tells how it goes.
     */
    void submit();

    LiveData<RequestState> getSubmitState();
}
