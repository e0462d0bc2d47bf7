/*
 * Loading runs on one shared worker thread and hands its result back to the main thread, where
 * loaderSuccess or loaderFailed take over. The clock is a Handler runnable that adds one second to
 * the total and one to the current question on each tick. Option clicks put answers into both the
 * exercise and dirtyAnswers; keepTime folds the current question's seconds in before each send,
 * and flushDirtyAnswers sends a copy and, on success, drops only the entries that are still the
 * same object. The submitting flag blocks option clicks, flushes, pauses and a second submit while
 * a submit is running, and dialog buttons come back as broadcasts routed by dialog class.
 */
package com.vallenix.android.uni.activity.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.broadcast.intent.DialogCancelIntent;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.network.api.AbstractApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.sikao.util.QuestionUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.api.question.GetExerciseApi;
import com.vallenix.android.uni.api.question.GetQuestionsApi;
import com.vallenix.android.uni.api.question.IncrUpdateExerciseApi;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.fragment.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;
import com.vallenix.android.uni.logic.SolutionPrefetcher;
import com.vallenix.android.uni.ui.bar.QuestionBar;
import com.vallenix.android.uni.util.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The practice screen. It creates the exercise from the form it was opened with ("form", JSON of a
 * CreateExerciseForm) or loads the one named by "exerciseId", then shows its questions one at a
 * time with their options. A chosen option is kept in the exercise and in dirtyAnswers, which go
 * to the server with the incremental update when the user moves to another question, pauses the
 * screen or leaves it. The answer card lists the questions and submits; after the submit the
 * report opens. An exercise that is already submitted opens its report at once. Subclasses
 * change the APIs, the dialogs and what follows a submit through the hooks.
 */
public class QuestionActivity extends BaseActivity {

    /**
     * Intent extra keys: a missing course id or exercise id reads as 0, and a missing "from" reads
     * as -1.
     */
    public static final String KEY_COURSE_ID = "course_id";
    public static final String KEY_FORM = "form";
    public static final String KEY_EXERCISE_ID = "exerciseId";
    public static final String KEY_FROM = "from";

    /**
     * This static executor is a single worker thread shared by every QuestionActivity, so loads
     * from several screens run one after another, not at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Milliseconds between clock ticks, which matches the one-second step that each tick adds to
     * elapsedSeconds.
     */
    private static final long TICK_INTERVAL = 1000;

    /**
     * These views are filled by BaseActivity's injection from activity_question before the rest of
     * onCreate here runs.
     */
    @ViewId(R.id.question_bar)
    private QuestionBar questionBar;
    @ViewId(R.id.text_load_tip)
    private TextView loadTipView;
    @ViewId(R.id.container_question)
    private View questionContainer;
    @ViewId(R.id.text_question_index)
    private TextView indexView;
    @ViewId(R.id.text_question_content)
    private TextView contentView;
    @ViewId(R.id.container_options)
    private LinearLayout optionsContainer;
    @ViewId(R.id.btn_prev)
    private Button prevButton;
    @ViewId(R.id.btn_next)
    private Button nextButton;

    /**
     * Null until a load succeeds, and the actions check it so that clicks made before then are
     * ignored.
     */
    protected Exercise exercise;
    /**
     * A value of 0 or less means the exercise is created from the form; syncLoadData replaces it
     * with the server's id, which the later update and submit calls use.
     */
    protected int exerciseId;
    /**
     * The answers changed since the server last confirmed them, by question index.
     */
    protected Map<Integer, UserAnswer> dirtyAnswers = new LinkedHashMap<Integer, UserAnswer>();

    private int courseId;
    private int from;
    private CreateExerciseApi.CreateExerciseForm form;
    /**
     * Parallel to the exercise's question ids; for a submitted exercise the entries stay null
     * because no questions are loaded.
     */
    private QuestionWithSolution[] questions;
    /**
     * Seconds per question index, created in loaderSuccess from the stored answer times; null
     * until then.
     */
    private int[] questionSeconds;
    /**
     * Index of the question on screen, set by render; each tick adds to this question's seconds.
     */
    private int currentIndex;
    /**
     * Total seconds, seeded in loaderSuccess with the sum of the stored answer times; for example,
     * answers with 30 and 45 seconds start the clock at 75.
     */
    private int elapsedSeconds;
    /**
     * Read by each tick: while it is true the ticks keep rescheduling but count nothing.
     */
    private boolean timePaused;
    /**
     * True from the start of a submit until its callback; it blocks a second submit, option
     * clicks, flushes and pauses.
     */
    private boolean submitting;
    private SolutionPrefetcher solutionPrefetcher;

    /**
     * Bound to the main looper, so ticks run on the UI thread where the views live.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The ticker reposts itself before counting, so it runs every second until
            // removeCallbacks stops it in onDestroy, preExerciseSubmit or a submit callback.
            handler.postDelayed(this, TICK_INTERVAL);
            // A null questions array means no load has finished yet, so nothing is counted.
            if (!timePaused && questions != null) {
                elapsedSeconds++;
                questionSeconds[currentIndex]++;
                questionBar.renderTime(elapsedSeconds);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        courseId = intent.getIntExtra(KEY_COURSE_ID, 0);
        from = intent.getIntExtra(KEY_FROM, -1);
        // An id above 0 makes needCreateExercise false, so the exercise is loaded rather than
        // created.
        exerciseId = intent.getIntExtra(KEY_EXERCISE_ID, 0);
        form = CreateExerciseApi.CreateExerciseForm.fromJson(intent.getStringExtra(KEY_FORM));
        // Only the views are wired here; loading waits for onPostCreate.
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses finish in their onCreate when their extras are missing.
        if (!isFinishing()) {
            // Loading starts only after subclass onCreate code has run, so the fields their hooks
            // read are already set.
            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending answers are sent whenever the screen pauses, so leaving for another app does not
        // hold back chosen options.
        flushDirtyAnswers();
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks stops the ticker, which would otherwise keep reposting itself
        // after the screen is gone.
        handler.removeCallbacks(ticker);
        super.onDestroy();
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Subscribes to the dialog button and cancel broadcasts so that clicks in the dialogs
        // reach onBroadcast.
        return super.onCreateBroadcastConfig()
                .addConfig(DialogButtonClickIntent.ACTION, this)
                .addConfig(DialogCancelIntent.ACTION, this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (DialogButtonClickIntent.ACTION.equals(intent.getAction())) {
            DialogButtonClickIntent click = new DialogButtonClickIntent(intent);
            // The exit dialog class comes from getExitDialog, so a subclass's own exit dialog is
            // matched as well.
            if (click.match(this, getExitDialog())) {
                onExitOkClick();
            } else if (click.match(this, AnswerCardDialog.class)) {
                // The answer card's positive button is the submit.
                submitExercise();
            } else if (click.match(this, PauseDialog.class)) {
                resumeTime();
            }
        } else if (DialogCancelIntent.ACTION.equals(intent.getAction())) {
            if (new DialogCancelIntent(intent).match(this, PauseDialog.class)) {
                // Cancelling the pause dialog, for example with the back key, resumes the clock
                // just as its button does.
                resumeTime();
            }
        } else {
            // Any other action goes to the base handling.
            super.onBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation only while the exercise is loaded and not submitted; before
        // loading finishes or after a submit, it closes the screen at once.
        if (exercise != null && !exercise.isSubmitted()) {
            mContextDelegate.showDialog(getExitDialog());
        } else {
            justFinish();
        }
    }

    public int getCourseId() {
        return courseId;
    }

    public int getFrom() {
        return from;
    }

    // ---------------------------------------------------------------- hooks

    /**
     * Whether the exercise is created here (from the form) rather than loaded by its id.
     */
    protected boolean needCreateExercise() {
        // Zero and negative ids, such as the default from a missing extra, both mean create.
        return exerciseId <= 0;
    }

    /**
     * The call that creates the exercise; its answer is an Exercise. Null when there is no form.
     */
    protected AbstractApi genCreateExerciseApi() {
        // A null api makes syncLoadData report failure, which shows the retry tip.
        return form == null ? null : new CreateExerciseApi(courseId, form);
    }

    /**
     * The call that loads the exercise named by exerciseId; its answer is an Exercise.
     */
    protected AbstractApi genGetExerciseApi(ApiCallback getExerciseCallback) {
        // syncLoadData passes null here and uses the result of the synchronous call instead.
        return new GetExerciseApi(courseId, exerciseId, getExerciseCallback);
    }

    /**
     * The incremental update of these answers, with the callback that hears its steps.
     */
    protected IncrUpdateExerciseApi genIncrUpdateExerciseApi(UserAnswer[] userAnswerArray,
                                                             IncrUpdateExerciseApi.Callback callback) {
        return new IncrUpdateExerciseApi(courseId, exerciseId, userAnswerArray, callback);
    }

    /**
     * The submit: the answers not yet confirmed and the submitted status. It ends in
     * onExerciseSubmitSuccess, which the report follows, or in onExerciseSubmitFailed(originStatus).
     */
    protected AbstractApi genSubmitExerciseApi(final int originStatus) {
        // Sends every answer still in dirtyAnswers together with the submitted status; the array
        // is taken when the call is built, just after preExerciseSubmit has added the current
        // question's time.
        return new IncrUpdateExerciseApi(courseId, exerciseId, dirtyAnswers.values().toArray(new UserAnswer[0]),
                Exercise.STATUS_SUBMITTED, new UpdateCallback() {
            @Override
            public void onSuccess(Object result) {
                // The success hook runs first, then the report opens and the screen closes.
                onExerciseSubmitSuccess();
                toReportActivity(getActivity(), courseId, exerciseId, true);
                justFinish();
            }

            @Override
            public void onFailed(ApiException e) {
                // originStatus lets the exercise return to the status it had before the submit.
                onExerciseSubmitFailed(originStatus);
            }
        });
    }

    protected SolutionPrefetcher makeSolutionPrefetcher(int[] questionIds, QuestionWithSolution[] questions,
                                                        int exerciseId, boolean exerciseIndependent) {
        // The user's quiz id is read from UserLogic at the moment the prefetcher is made.
        return new SolutionPrefetcher(this, getUserLogic().getUserQuizId(), courseId, exerciseId,
                exerciseIndependent, questionIds, questions);
    }

    /**
     * The exercise and its questions are loaded: shows the first question not answered yet and
     * starts the clock. A submitted exercise opens its report instead.
     */
    protected void loaderSuccess() {
        // A submitted exercise has no loaded questions, because syncLoadData skips them, so none
        // of the code below may run for it.
        if (exercise.isSubmitted()) {
            toReportActivity(getActivity(), courseId, exerciseId, false);
            justFinish();
            return;
        }
        // The solutions come through the exercise, whose server shows them once it is submitted.
        solutionPrefetcher = makeSolutionPrefetcher(exercise.getQuestionIds(), questions, exerciseId, false);
        questionSeconds = new int[questions.length];
        // Restores the time already spent; answers whose index lies outside the question range are
        // ignored.
        for (UserAnswer answer : exercise.getUserAnswers()) {
            if (answer.getQuestionIndex() >= 0 && answer.getQuestionIndex() < questions.length) {
                questionSeconds[answer.getQuestionIndex()] = answer.getTime();
                elapsedSeconds += answer.getTime();
            }
        }
        loadTipView.setVisibility(View.GONE);
        questionContainer.setVisibility(View.VISIBLE);
        questionBar.renderTime(elapsedSeconds);
        int first = 0;
        // Skips answered questions from the front but never past the last one: with 5 questions
        // and the first 2 answered it shows index 2, and with all 5 answered it shows index 4.
        while (first < questions.length - 1 && isAnswered(first)) {
            first++;
        }
        render(first);
        // The ticker is removed first so that a repeated success cannot run two tickers at once.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_INTERVAL);
    }

    protected void loaderFailed() {
        loadTipView.setVisibility(View.VISIBLE);
        loadTipView.setText(R.string.question_load_failed);
        loadTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is dropped before reloading, so a second tap while loading does
                // nothing; loadData also replaces this text with the loading tip.
                loadTipView.setOnClickListener(null);
                loadData();
            }
        });
    }

    /**
     * The autoSubmit flag lets a subclass choose a different dialog; dismissSubmitDialogs closes
     * both kinds.
     */
    protected Class<? extends FbProgressDialogFragment> getSubmitDialog(boolean autoSubmit) {
        return SubmitDialog.class;
    }

    /**
     * Runs before the submit call is made: stops the clock and puts the time of the current
     * question into its answer.
     */
    protected void preExerciseSubmit() {
        timePaused = true;
        handler.removeCallbacks(ticker);
        // The time goes into dirtyAnswers so that genSubmitExerciseApi, which is called next,
        // sends it.
        keepTime(currentIndex);
    }

    /**
     * The exercise is submitted: closes the submit dialog, marks the exercise submitted and
     * fetches its solutions for the screens that follow.
     */
    protected void onExerciseSubmitSuccess() {
        submitting = false;
        // Both possible submit dialogs are dismissed, whichever one was shown.
        dismissSubmitDialogs();
        if (exercise != null) {
            exercise.setStatus(Exercise.STATUS_SUBMITTED);
        }
        // Everything pending was sent with the submit, so nothing is left to flush.
        dirtyAnswers.clear();
        handler.removeCallbacks(ticker);
        if (solutionPrefetcher != null) {
            // Skipped when loaderSuccess never created a prefetcher.
            solutionPrefetcher.prefetch();
        }
    }

    /**
     * The submit failed: the exercise takes back its status from before, and the user may try
     * again.
     */
    protected void onExerciseSubmitFailed(int originStatus) {
        submitting = false;
        dismissSubmitDialogs();
        if (exercise != null) {
            exercise.setStatus(originStatus);
        }
        // The clock restarts because preExerciseSubmit stopped it, and dirtyAnswers still holds
        // the unsent answers for the next try.
        timePaused = false;
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_INTERVAL);
        UIUtils.toast(R.string.question_submit_failed);
    }

    protected Class<? extends AlertDialogFragment> getExitDialog() {
        return ExitDialog.class;
    }

    /**
     * Leaving was confirmed: the answers not sent yet go to the server and the screen closes; the
     * exercise can be continued later.
     */
    protected void onExitOkClick() {
        // The flush only starts the update call; the screen closes without waiting for its answer.
        flushDirtyAnswers();
        justFinish();
    }

    protected Bundle genMoreDialogBundle(int courseId, int questionId, int position, boolean isQuestion, int from) {
        return QuestionMoreDialogFragment.newQuestionBundle(courseId, questionId, position, isQuestion, from);
    }

    protected void toReportActivity(Activity activity, int courseId, int exerciseId, boolean willEnterForeground) {
        // from is the extra read in onCreate, or -1 when it was absent.
        ActivityUtils.toReport(activity, courseId, exerciseId, from, willEnterForeground);
    }

    // ---------------------------------------------------------------- actions

    public void submitExercise() {
        submitExercise(false);
    }

    /**
     * Submits the exercise; autoSubmit tells a submit the screen made itself (the time ran out)
     * from one the user asked for.
     */
    public void submitExercise(boolean autoSubmit) {
        // A null exercise means loading is not done, and submitting blocks a second tap while the
        // first submit is running.
        if (exercise == null || submitting) {
            return;
        }
        submitting = true;
        // Kept so that onExerciseSubmitFailed can restore it.
        int originStatus = exercise.getStatus();
        preExerciseSubmit();
        mContextDelegate.showDialog(getSubmitDialog(autoSubmit));
        // The order is: stop the clock and store the time, show the dialog, then make the call.
        genSubmitExerciseApi(originStatus).call(getActivity());
    }

    /**
     * Closes the screen without asking.
     */
    public void justFinish() {
        finish();
    }

    /**
     * Sends the answers not confirmed yet; those the server confirmed and that did not change
     * meanwhile leave dirtyAnswers.
     */
    protected void flushDirtyAnswers() {
        // Nothing is sent before loading, after or during a submit, or when no answer has changed.
        if (exercise == null || exercise.isSubmitted() || submitting || dirtyAnswers.isEmpty()) {
            return;
        }
        // The current question's time is folded in first, so the copy that is sent carries it.
        keepTime(currentIndex);
        // A copy is sent, so answers chosen while the call runs stay in dirtyAnswers.
        final Map<Integer, UserAnswer> sent = new HashMap<Integer, UserAnswer>(dirtyAnswers);
        genIncrUpdateExerciseApi(sent.values().toArray(new UserAnswer[0]), new UpdateCallback() {
            @Override
            public void onSuccess(Object result) {
                for (Map.Entry<Integer, UserAnswer> entry : sent.entrySet()) {
                    // This is an identity check: an entry replaced by a newer answer in the
                    // meantime is a different object, so it stays and is sent next time.
                    if (dirtyAnswers.get(entry.getKey()) == entry.getValue()) {
                        dirtyAnswers.remove(entry.getKey());
                    }
                }
            }
        }).call(getActivity());
    }

    // ---------------------------------------------------------------- loading

    private void loadData() {
        // Shows the loading tip and hides the question until the worker reports back.
        loadTipView.setVisibility(View.VISIBLE);
        loadTipView.setText(R.string.loading);
        questionContainer.setVisibility(View.GONE);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean loaded;
                try {
                    loaded = syncLoadData();
                } catch (ApiException e) {
                    L.e(QuestionActivity.this, e);
                    loaded = false;
                } catch (RequestAbortedException e) {
                    L.e(QuestionActivity.this, e);
                    loaded = false;
                }
                final boolean success = loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while loading; in that case the result is
                        // dropped.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (success) {
                            loaderSuccess();
                        } else {
                            loaderFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates or loads the exercise and, unless it is submitted, loads its questions. Runs on a
     * worker thread.
     */
    @SuppressWarnings("unchecked")
    private boolean syncLoadData() throws ApiException, RequestAbortedException {
        // Subclasses choose which calls run here through needCreateExercise and the two gen hooks.
        AbstractApi api = needCreateExercise() ? genCreateExerciseApi() : genGetExerciseApi(null);
        if (api == null) {
            return false;
        }
        Exercise loaded = (Exercise) api.syncCall(this);
        if (loaded == null) {
            return false;
        }
        exerciseId = loaded.getId();
        int[] ids = loaded.getQuestionIds();
        QuestionWithSolution[] loadedQuestions = new QuestionWithSolution[ids.length];
        // Questions are loaded only for an unsubmitted exercise, since a submitted one goes
        // straight to the report.
        if (!loaded.isSubmitted()) {
            // An unsubmitted exercise with no question ids counts as a failed load.
            if (ids.length == 0) {
                return false;
            }
            List<QuestionWithSolution> list = new GetQuestionsApi(courseId, ids).syncCall(this);
            // Mapping by id does not depend on the order of the returned list: ids [7, 3] with a
            // list of 3 then 7 still put question 7 at index 0.
            Map<Integer, QuestionWithSolution> byId = new HashMap<Integer, QuestionWithSolution>();
            for (QuestionWithSolution question : list) {
                byId.put(question.getId(), question);
            }
            for (int i = 0; i < ids.length; i++) {
                loadedQuestions[i] = byId.get(ids[i]);
                // Any id the server did not return fails the whole load.
                if (loadedQuestions[i] == null) {
                    return false;
                }
            }
        }
        // The fields change only after everything has loaded, so a failure leaves the earlier
        // state as it was.
        exercise = loaded;
        exerciseId = loaded.getId();
        questions = loadedQuestions;
        return true;
    }

    // ---------------------------------------------------------------- views

    private void initViews() {
        // No scratch paper on this screen.
        questionBar.renderEnable(false, true);
        // The bar's delegate; the scratch, progress, remove and collect clicks do nothing on this
        // screen.
        new QuestionBar.QuestionBarDelegate() {
            @Override
            public void onScratchClick() {
            }

            @Override
            public void onAnswerCardClick() {
                showAnswerCard();
            }

            @Override
            public void onTimeClick() {
                pauseTime();
            }

            @Override
            public void onMoreClick(int x) {
                // The guard covers clicks that arrive before the load finishes.
                if (questions != null && questions[currentIndex] != null) {
                    mContextDelegate.showDialog(QuestionMoreDialogFragment.class, genMoreDialogBundle(courseId,
                            questions[currentIndex].getId(), currentIndex, true, from));
                }
            }

            @Override
            public void onBrowseProgressClick(int x) {
            }

            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRemoveClick() {
            }

            @Override
            public void onCollectClick(boolean prevState) {
            }
        }.delegate(questionBar);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTo(currentIndex - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last question the next button opens the answer card instead, matching the
                // label that render gives it.
                if (currentIndex < questions.length - 1) {
                    moveTo(currentIndex + 1);
                } else {
                    showAnswerCard();
                }
            }
        });
    }

    private void moveTo(int index) {
        // Out-of-range indexes, such as prev on the first question, are ignored.
        if (questions == null || index < 0 || index >= questions.length) {
            return;
        }
        // Every move sends pending answers, including the time kept for the question being left.
        flushDirtyAnswers();
        render(index);
    }

    private void render(int index) {
        currentIndex = index;
        QuestionWithSolution question = questions[index];
        indexView.setText(getString(R.string.question_index, index + 1, questions.length));
        contentView.setText(question.getContent());
        optionsContainer.removeAllViews();
        // The shown choices come from the exercise; after a click the exercise and dirtyAnswers
        // hold the same answer object.
        TreeSet<Integer> chosen = parseChoices(exercise.getUserAnswer(index));
        // Question types that QuestionUtils does not count as answerable show no options.
        String[] options = QuestionUtils.isAnswerable(question.getType()) ? question.getOptions() : new String[0];
        for (int i = 0; i < options.length; i++) {
            final int option = i;
            CheckedTextView optionView = new CheckedTextView(this);
            int padding = UIUtils.dip2pix(12);
            optionView.setPadding(padding, padding, padding, padding);
            // Options are lettered from 'A', so index 0 is A and index 2 is C.
            optionView.setText(getString(R.string.question_option, (char) ('A' + i), options[i]));
            // Both the checked state and the background follow the stored choice indexes.
            optionView.setChecked(chosen.contains(i));
            optionView.setBackgroundColor(ContextCompat.getColor(this,
                    chosen.contains(i) ? R.color.question_option_checked : R.color.bg_white));
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClick(option);
                }
            });
            optionsContainer.addView(optionView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Prev is disabled on the first question, and on the last the next button is labelled as
        // the answer card.
        prevButton.setEnabled(index > 0);
        nextButton.setText(index < questions.length - 1 ? R.string.question_next : R.string.question_answer_card);
    }

    /**
     * A single-choice question takes the clicked option alone; the others toggle it.
     */
    private void onOptionClick(int option) {
        if (exercise.isSubmitted() || submitting) {
            return;
        }
        QuestionWithSolution question = questions[currentIndex];
        TreeSet<Integer> chosen = parseChoices(exercise.getUserAnswer(currentIndex));
        // For example, a multiple-choice answer {0,2} becomes {0} when 2 is clicked and {0,1,2}
        // when 1 is clicked.
        if (question.getType() == Question.TYPE_SINGLE_CHOICE) {
            chosen.clear();
            chosen.add(option);
        } else if (!chosen.remove(option)) {
            chosen.add(option);
        }
        // The answer is the chosen indexes in ascending order, as the TreeSet keeps them, joined
        // by commas, for example "0,2"; an empty set gives an empty string.
        StringBuilder answer = new StringBuilder();
        for (int choice : chosen) {
            if (answer.length() > 0) {
                answer.append(',');
            }
            answer.append(choice);
        }
        // A new UserAnswer is created each time, so the identity check in flushDirtyAnswers sees
        // the change.
        UserAnswer userAnswer = new UserAnswer(question.getId(), currentIndex);
        userAnswer.setAnswer(answer.toString());
        // Carries the seconds spent on this question so far.
        userAnswer.setTime(questionSeconds[currentIndex]);
        exercise.putUserAnswer(userAnswer);
        dirtyAnswers.put(currentIndex, userAnswer);
        // Re-rendering redraws the options with their new checked state.
        render(currentIndex);
    }

    /**
     * Puts the seconds spent on the question into its answer, as a new answer to be sent.
     */
    private void keepTime(int index) {
        // Does nothing before loaderSuccess has created questionSeconds.
        if (exercise == null || questionSeconds == null || index >= questionSeconds.length) {
            return;
        }
        UserAnswer answer = exercise.getUserAnswer(index);
        // A question with no answer carries no time, and an unchanged time sends nothing.
        if (answer == null || answer.getTime() == questionSeconds[index]) {
            return;
        }
        // A new object is used rather than changing the old one, so an answer already part of a
        // running flush counts as changed.
        UserAnswer timed = new UserAnswer(answer.getQuestionId(), index);
        timed.setAnswer(answer.getAnswer());
        timed.setTime(questionSeconds[index]);
        exercise.putUserAnswer(timed);
        dirtyAnswers.put(index, timed);
    }

    private boolean isAnswered(int index) {
        UserAnswer answer = exercise.getUserAnswer(index);
        // isDone decides; a stored answer object alone is not enough.
        return answer != null && answer.isDone();
    }

    private static TreeSet<Integer> parseChoices(UserAnswer answer) {
        TreeSet<Integer> chosen = new TreeSet<Integer>();
        if (answer != null && answer.isDone()) {
            // Reads the comma list that onOptionClick writes, so "0,2" gives {0,2}; parts that are
            // not numbers are skipped.
            for (String choice : answer.getAnswer().split(",")) {
                try {
                    chosen.add(Integer.parseInt(choice.trim()));
                } catch (NumberFormatException e) {
                    // not a choice
                }
            }
        }
        return chosen;
    }

    private void showAnswerCard() {
        if (exercise == null || questions == null) {
            return;
        }
        // A snapshot: the card shows the state at the moment it opens and is not updated
        // afterwards.
        boolean[] done = new boolean[questions.length];
        for (int i = 0; i < done.length; i++) {
            done[i] = isAnswered(i);
        }
        Bundle args = new Bundle();
        args.putBooleanArray(AnswerCardDialog.KEY_DONE, done);
        mContextDelegate.showDialog(AnswerCardDialog.class, args);
    }

    private void pauseTime() {
        if (questions == null || submitting) {
            return;
        }
        // While paused, the ticker keeps running but counts nothing.
        timePaused = true;
        questionBar.toggleTime(true);
        mContextDelegate.showDialog(PauseDialog.class);
    }

    private void resumeTime() {
        timePaused = false;
        questionBar.toggleTime(false);
    }

    private void dismissSubmitDialogs() {
        // Both variants are dismissed, because which one was shown depends on autoSubmit.
        mContextDelegate.dismissDialog(getSubmitDialog(false));
        mContextDelegate.dismissDialog(getSubmitDialog(true));
    }

    /**
     * An update callback that acts on nothing; the calls above take the steps they need. A failed
     * incremental update leaves its answers in dirtyAnswers, so they go with the next one.
     */
    private static class UpdateCallback implements IncrUpdateExerciseApi.Callback {
        @Override
        public void onStart() {
        }

        @Override
        public void afterDecode(Object result) {
        }

        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailed(ApiException e) {
        }

        @Override
        public boolean onHttpStatusException(HttpStatusException e) {
            return false;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onAborted(RequestAbortedException e) {
        }
    }

    /**
     * The questions with whether each is answered; a tap goes to the question, the button
     * submits.
     */
    public static class AnswerCardDialog extends DefaultAlertDialogFragment {
        /**
         * Key of the answered flags, one per question index.
         */
        static final String KEY_DONE = "done";

        @Override
        protected String getTitle() {
            return getString(R.string.question_answer_card);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.question_submit);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return getString(R.string.question_continue);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
            // Missing arguments give an empty list.
            boolean[] done = getArguments() == null ? null : getArguments().getBooleanArray(KEY_DONE);
            if (done == null) {
                done = new boolean[0];
            }
            String[] items = new String[done.length];
            for (int i = 0; i < done.length; i++) {
                // Items are numbered from 1, so index 0 shows as 1.
                items[i] = getString(done[i] ? R.string.question_card_item_done : R.string.question_card_item_todo, i + 1);
            }
            android.widget.ListView list = new android.widget.ListView(getActivity());
            list.setAdapter(new android.widget.ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // The check also skips the move when the dialog is detached and getActivity
                    // returns null.
                    if (getActivity() instanceof QuestionActivity) {
                        ((QuestionActivity) getActivity()).moveTo(position);
                    }
                    // dismissAllowingStateLoss lets a tap made after the state was saved close the
                    // dialog without throwing.
                    dismissAllowingStateLoss();
                }
            });
            dialog.setView(list);
            return dialog;
        }
    }

    /**
     * The clock stands still until the user goes on.
     */
    public static class PauseDialog extends AlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.question_paused);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.question_continue);
        }
    }

    public static class ExitDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.question_exit_title);
        }

        @Override
        protected String getMessage() {
            return getString(R.string.question_exit_message);
        }
    }

    public static class SubmitDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.question_submitting);
        }

        @Override
        protected boolean cancelable() {
            // Not cancelable, so only onExerciseSubmitSuccess or onExerciseSubmitFailed closes it
            // while the submit runs.
            return false;
        }
    }
}
