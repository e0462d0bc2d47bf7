/*
 * Loads a question bank exercise, then its questions, from any exercise observable, and keeps the
 * source so reload can subscribe to it again. Only after the questions arrive does it fill the
 * answer store from the exercise and build the indexer and answer syncer. Until the load state
 * says success, those two stay null. Submitting sends every stored answer at once, and a timer set
 * through setTimer submits when its time is up.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.question.common.Api;
import com.vallenix.android.question.common.logic.IExerciseTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * An exercise of a question bank being done: it loads the exercise and its questions, keeps the
 * answers (those the server has and the user's new ones, which the syncer sends) and hands the
 * exercise in, by itself when a countdown runs out.
 */
public class ExerciseViewModel extends ViewModel implements ExerciseController {

    public static class Factory implements ViewModelProvider.Factory {

        private final String tikuPrefix;

        /**
         * Whether the exercise is timed is the caller's; its clock comes later (setTimer).
         */
        public Factory(String tikuPrefix, boolean timed) {
            this.tikuPrefix = tikuPrefix;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Only the prefix reaches the view model.
            return (T) new ExerciseViewModel(tikuPrefix);
        }
    }

    private final String tikuPrefix;
    private final MutableLiveData<RequestState> loadState = new MutableLiveData<>();
    private final MutableLiveData<RequestState> submitState = new MutableLiveData<>();
    private final Map<Long, Question> questions = new HashMap<>();
    private final AnswerStore answerStore = new AnswerStore();
    /**
     * The last source given to load, which reload subscribes to again; for a Retrofit observable
     * each subscription makes a new request.
     */
    private Observable<Exercise> source;
    private Exercise exercise;
    private QuestionIndexer indexer;
    private AnswerSyncer answerSyncer;
    private IExerciseTimer timer;
    /**
     * Holds the load subscriptions so onCleared can drop them when the view model goes.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ExerciseViewModel(String tikuPrefix) {
        this.tikuPrefix = tikuPrefix;
    }

    public void loadById(long exerciseId) {
        load(ExerciseApi.create(tikuPrefix).getExercise(exerciseId));
    }

    /**
     * Loads the exercise the source gives, then its questions.
     */
    public void load(Observable<Exercise> exerciseSource) {
        this.source = exerciseSource;
        disposables.add(exerciseSource
                .flatMap(loaded -> {
                    // Set on the io thread before the questions are fetched, so getExercise may be
                    // non-null while still loading.
                    exercise = loaded;
                    return TikuRepository.of(tikuPrefix).fetchQuestions(QuestionIdsRequest.of(loaded.sheet.questionIds));
                })
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(wrapper -> {
                    for (Question question : wrapper.getQuestions()) {
                        // Question ids are ints on the sheet, so the keys are widened to long to
                        // match lookups by long id.
                        questions.put((long) question.getId(), question);
                    }
                    // Runs after each successful load, adding the server's answers to the store.
                    answerStore.putAll(exercise.getUserAnswers());
                    indexer = new QuestionIndexer(exercise.sheet.questionIds);
                    // A new syncer is made on each load, bound to this exercise's id.
                    answerSyncer = new AnswerSyncer(tikuPrefix, exercise.getId());
                    loadState.setValue(RequestState.success(exercise));
                }, e -> loadState.setValue(RequestState.failed(e.getMessage()))));
    }

    @Override
    public void reload() {
        if (source != null) {
            // Before any load there is nothing to repeat, and reload does nothing.
            load(source);
        }
    }

    @Override
    public LiveData<RequestState> getLoadState() {
        return loadState;
    }

    @Override
    public Exercise getExercise() {
        return exercise;
    }

    @Override
    public Question getQuestion(long questionId) {
        return questions.get(questionId);
    }

    @Override
    public int getQuestionIndex(long questionId) {
        // Linear scan that needs a loaded exercise; ids 7, 3, 9 give 1 for question 3 and -1 for
        // question 4.
        int[] ids = exercise.sheet.questionIds;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == questionId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List<Long> getQuestionIds() {
        List<Long> ids = new ArrayList<>();
        // A fresh list on each call, in sheet order.
        for (int id : exercise.sheet.questionIds) {
            ids.add((long) id);
        }
        return ids;
    }

    @Override
    public QuestionIndexer getIndexer() {
        return indexer;
    }

    @Override
    public AnswerStore getAnswerStore() {
        return answerStore;
    }

    @Override
    public AnswerSyncer getAnswerSyncer() {
        return answerSyncer;
    }

    @Override
    public IExerciseTimer getTimer() {
        return timer;
    }

    /**
     * The clock of the exercise; when it runs out the exercise is handed in.
     */
    @Override
    public void setTimer(IExerciseTimer timer) {
        this.timer = timer;
        // Running out of time calls submit with whatever answers the store holds at that moment.
        timer.setOnTimeUpListener(this::submit);
    }

    @Override
    public void submit() {
        // Observers see loading first, then either success with no data or failed.
        submitState.setValue(new RequestState(RequestState.LOADING, null, null));
        // Every answer in the store goes into one JSON list, whatever its done state.
        String answers = AnswerJson.toJson(new ArrayList<>(answerStore.getAll().values()));
        // An HTTP error status fails with the response message; an error with no response fails
        // with the exception's message.
        Api.create(tikuPrefix).submit(exercise.getId(), RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), answers))
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(response -> submitState.setValue(response.isSuccessful() ? RequestState.success(null)
                        : RequestState.failed(response.message())), e -> submitState.setValue(RequestState.failed(e.getMessage())));
    }

    @Override
    public LiveData<RequestState> getSubmitState() {
        return submitState;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    /**
     * The index of the last question answered, -1 when none is.
     */
    public static int getLastQuestionIndex(ExerciseController controller) {
        int last = -1;
        for (UserAnswer userAnswer : controller.getAnswerStore().getAll().values()) {
            if (userAnswer.isDone()) {
                // Only done answers count, and the highest index wins, so done answers at indexes
                // 2 and 5 give 5.
                last = Math.max(last, userAnswer.questionIndex);
            }
        }
        return last;
    }
}
