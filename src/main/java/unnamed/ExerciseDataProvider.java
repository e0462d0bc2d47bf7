/*
 * Loads one exercise and, in the same chain, the solutions of its sheet's questions, then reports
 * a single load state. Pages read questions, indexes and kept option states from it once the load
 * succeeds. Answers start as the ones the exercise came with. Each saveAnswer updates the local
 * store and posts just that answer to the server without waiting. Option states live only in this
 * object's memory.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.gwy.mkds.solution.SolutionActivity;
import com.vallenix.android.question.common.Api;
import com.vallenix.android.question.common.data.Solution;
import com.vallenix.android.question.common.view.OptionButton;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The questions of one exercise with their solutions, and the user's answers, for the pages that
 * show them: it loads the exercise and then the solutions of its questions; a saved answer is
 * kept and sent to the exercise on the server.
 */
public class ExerciseDataProvider {

    private final String tiCourse;
    /**
     * Set once per load on the main thread: success carrying the exercise after the solutions
     * arrive, or failed with the error's message from either request.
     */
    private final MutableLiveData<RequestState> loadState = new MutableLiveData<>();
    /**
     * Solutions are keyed by their id, so a question the solutions request didn't return gives
     * null from getQuestion.
     */
    private final Map<Long, Solution> questions = new HashMap<>();
    private final Map<Long, OptionButton.QuestionState[]> optionStates = new HashMap<>();
    private final AnswerStore answers = new AnswerStore();
    private Exercise exercise;

    public ExerciseDataProvider(String tiCourse) {
        this.tiCourse = tiCourse;
    }

    public void load(long exerciseId) {
        ExerciseApi.create(tiCourse).getExercise(exerciseId)
                .flatMap(loaded -> {
                    // Kept here on the io thread before the solutions request, so getExercise can
                    // be non-null before the load state says success.
                    exercise = loaded;
                    // The server's answers go into the store first; later saveAnswer calls replace
                    // them question by question.
                    answers.putAll(loaded.getUserAnswers());
                    QuestionIdsRequest ids = QuestionIdsRequest.of(loaded.sheet.questionIds);
                    return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), SolutionActivity.Service.class)
                            .solutions(tiCourse, ids.toParam());
                })
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(solutions -> {
                    for (Solution solution : solutions) {
                        questions.put(solution.id, solution);
                    }
                    loadState.setValue(RequestState.success(exercise));
                }, e -> loadState.setValue(RequestState.failed(e.getMessage())));
    }

    public LiveData<RequestState> getLoadState() {
        return loadState;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public Solution getQuestion(long questionId) {
        return questions.get(questionId);
    }

    public AnswerStore getAnswers() {
        return answers;
    }

    /**
     * The question's place in the exercise, from 0; -1 for a question not in it.
     */
    public int getIndex(long questionId) {
        // Linear scan of the sheet, so it needs a loaded exercise; with ids 7, 3, 9, question 3
        // gives 1.
        int[] ids = exercise.sheet.questionIds;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == questionId) {
                return i;
            }
        }
        return -1;
    }

    public OptionButton.QuestionState[] getOptionStates(long questionId) {
        return optionStates.get(questionId);
    }

    public void saveOptionStates(long questionId, OptionButton.QuestionState[] states) {
        // Replaces any earlier states for the question; nothing here sends them to the server.
        optionStates.put(questionId, states);
    }

    public void saveAnswer(long questionId, Answer answer) {
        // An existing answer object is reused so only its answer changes; a new one takes its
        // index from the sheet, which is -1 for a question outside it.
        UserAnswer userAnswer = answers.get(questionId);
        if (userAnswer == null) {
            userAnswer = new UserAnswer();
            userAnswer.questionId = questionId;
            userAnswer.setQuestionIndex(getIndex(questionId));
        }
        userAnswer.answer = answer;
        answers.put(userAnswer);
        // Only the one changed answer is sent, as a JSON list of one; a failed send is only logged
        // and the stored answer stays.
        List<UserAnswer> changed = Collections.singletonList(userAnswer);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), AnswerJson.toJson(changed));
        Api.create(tiCourse).updateTime(exercise.getId(), 1, body)
                .subscribeOn(AndroidScheduler.io())
                .subscribe(response -> { }, e -> Logger.log("ExerciseDataProvider", "answer not sent: " + e));
    }
}
