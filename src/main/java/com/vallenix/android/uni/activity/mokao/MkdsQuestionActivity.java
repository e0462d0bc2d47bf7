/*
 * Runs a timed mock-exam question session on top of QuestionActivity. It supplies exam-specific
 * APIs for creating, fetching, incrementally updating and submitting the exercise, all keyed by
 * the exam entry passed in the launching intent. Once the base loader succeeds, a server-time
 * synchronizer ticks against the exam end time. It shows a one-time warning near 15 minutes left,
 * and auto-submits or closes when time runs out. Resuming after a successful load restarts
 * synchronization and destroying stops it; a successful submit dismisses the auto-submit dialog,
 * broadcasts the exam id and finishes the screen.
 */
package com.vallenix.android.uni.activity.mokao;

import android.os.Bundle;
import android.widget.Toast;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.network.api.AbstractApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.api.mokao.MkdsExerciseApi;
import com.vallenix.android.uni.api.question.IncrUpdateExerciseApi;
import com.vallenix.android.uni.api.question.MkdsUpdateQuestionApi;
import com.vallenix.android.uni.data.mokao.MkdsCurrent;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;
import com.vallenix.android.uni.logic.MkdsSolutionPrefetcher;
import com.vallenix.android.uni.logic.SolutionPrefetcher;
import com.vallenix.android.uni.synchronize.ServerTimeSynchronizer;
import com.vallenix.android.uni.util.BroadcastUtils;

public class MkdsQuestionActivity extends QuestionActivity {
    private static final String LOG_TAG = MkdsQuestionActivity.class.getSimpleName();
    /**
     * 15 minutes in milliseconds (900000); the remaining time at which the end-of-exam warning is
     * due.
     */
    private static final long EXAM_END_TIP_TIME = 15 * 60 * 1000;
    /**
     * 2 minutes (120000 ms); if server time is past the end by more than this, onTick goes
     * straight to the success path instead of submitting.
     */
    private static final long SUBMIT_MAX_DEVIATION_TIME = 2 * 60 * 1000;
    /**
     * 10 seconds; the warning fires only while remaining time lies in (890000, 900000) ms, so a
     * session that first ticks with less than 14m50s left never shows it.
     */
    private static final long TIP_SHOW_MAX_DEVIATION_TIME = 10 * 1000;
    public static final String KEY_MKDS_DATA = "mkds.data";

    private ServerTimeSynchronizer serverTimeSynchronizer;
    private MkdsCurrent.JamsEntity mkdsData;
    /**
     * Set once and never reset, so the warning shows at most once per activity instance even
     * across resyncs.
     */
    private boolean isEndTimeTipShow = false;
    /**
     * Keeps onResume from starting a synchronizer before the exercise has loaded.
     */
    private boolean loadSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without exam data the screen closes before it loads. Every API builder below
        // dereferences mkdsData.
        readIntent();
    }

    /**
     * Returns false and finishes when the extra is missing; onCreate ignores the return value.
     */
    private boolean readIntent() {
        mkdsData = getIntent().getParcelableExtra(KEY_MKDS_DATA);
        if (mkdsData == null) {
            Toast.makeText(getActivity(), R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到前台时，重新进行时间同步
        if(loadSuccess) {
            syncServerTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The synchronizer exists only after the first successful load, hence the null check.
        if(serverTimeSynchronizer != null) {
            serverTimeSynchronizer.stop();
        }
    }


    @Override
    protected SolutionPrefetcher makeSolutionPrefetcher(int[] questionIds, QuestionWithSolution[] questions,
                                                        int exerciseId, boolean exerciseIndependent) {
        L.d(LOG_TAG, "makeSolutionPrefetcher");
        // The exam id is passed so prefetching is scoped to this exam's questions.
        return new MkdsSolutionPrefetcher(this, getUserLogic().getUserQuizId(), getCourseId(), exerciseId,
                exerciseIndependent, questionIds, questions, mkdsData.getId());
    }

    @Override
    protected boolean needCreateExercise() {
        //模考大赛不支持独立做题
        return true;
    }

    @Override
    protected AbstractApi genCreateExerciseApi() {
        L.d(LOG_TAG, "genCreateExerciseApi");
        // Unlike genGetExerciseApi, no callback is passed here.
        return new MkdsExerciseApi(mkdsData.getCoursePrefix(), mkdsData.getId()) {};
    }

    @Override
    protected void loaderSuccess() {
        super.loaderSuccess();
        loadSuccess = true;
        // Flag is set before syncing so later onResume calls resync too.
        syncServerTime();
    }

    private void syncServerTime() {
        // Any previous synchronizer is stopped first, so a resume does not leave two tickers
        // running against the same exam.
        if(serverTimeSynchronizer != null) {
            serverTimeSynchronizer.stop();
            serverTimeSynchronizer = null;
        }

        serverTimeSynchronizer = new ServerTimeSynchronizer(new ServerTimeSynchronizer.IServerTimeSynchronizer() {
            @Override
            public void onTick(long serverTime) {
                // Remaining time in ms; e.g. end 10:00:00 and server 09:45:05 gives 895000, inside
                // the warning window, so the toast shows.
                long remainTime = mkdsData.getEndTime() - serverTime;
                if (!isEndTimeTipShow && remainTime < EXAM_END_TIP_TIME && remainTime > EXAM_END_TIP_TIME - TIP_SHOW_MAX_DEVIATION_TIME) {
                        isEndTimeTipShow = true;
                        Toast.makeText(getActivity(), R.string.mkds_report_exam_remain_15min_tip, Toast.LENGTH_LONG).show();
                } else if (remainTime <= 0) {
                    if (Math.abs(remainTime) > SUBMIT_MAX_DEVIATION_TIME) {
                        onExerciseSubmitSuccess();
                    } else {
                        // Stopped first so ticks after the deadline do not start a second submit.
                        serverTimeSynchronizer.stop();
                        submitExercise(true);
                    }

                }
            }

            @Override
            public void onStop() {

            }
        });
        serverTimeSynchronizer.start();
    }

    @Override
    protected Class<? extends FbProgressDialogFragment> getSubmitDialog(boolean autoSubmit) {
        // Timer-driven submits get AutoSubmitDialog, the one onExerciseSubmitSuccess dismisses;
        // manual submits get SubmitDialog.
        return autoSubmit ? AutoSubmitDialog.class : SubmitDialog.class;
    }

    @Override
    protected void preExerciseSubmit() {
        super.preExerciseSubmit();
        // Status 1 is written onto the exercise after base preparation; the exercise object is
        // then sent by MkdsUpdateQuestionApi.
        exercise.setStatus(1);
    }

    @Override
    protected AbstractApi genSubmitExerciseApi(final int originStatus) {
        L.d(LOG_TAG, "genSubmitExerciseApi");
        // Only success and failure act; aborted requests are ignored and onHttpStatusException
        // returns false.
        IncrUpdateExerciseApi.Callback incrUpdateExerciseApiCallback = new IncrUpdateExerciseApi.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void afterDecode(Object decodedObject) {
            }

            @Override
            public void onSuccess(Object decodedObject) {
                onExerciseSubmitSuccess();
            }

            @Override
            public void onFailed(ApiException e) {
                onExerciseSubmitFailed(originStatus);
            }

            @Override
            public void onAborted(RequestAbortedException e) {
            }

            @Override
            public boolean onHttpStatusException(HttpStatusException exception) {
                return false;
            }
        };
        // Sends every dirty answer with version + 1 without changing the stored version, e.g.
        // stored 5 sends 6 and stays 5, whereas incremental updates bump the stored value first.
        return new MkdsUpdateQuestionApi(
                mkdsData.getId(), mkdsData.getCoursePrefix(), getCourseId(),
                exercise, exerciseId, dirtyAnswers.values().toArray(new UserAnswer[0]),
                exercise.getVersion() + 1,
                incrUpdateExerciseApiCallback);
    }

    @Override
    protected IncrUpdateExerciseApi genIncrUpdateExerciseApi(UserAnswer[] userAnswerArray,
                                                             IncrUpdateExerciseApi.Callback callback) {
        // Stored version is bumped before building, so each incremental update carries a new
        // number: 5 becomes 6 and 6 is sent.
        exercise.increaseVersion();
        return new MkdsUpdateQuestionApi(
                mkdsData.getId(), mkdsData.getCoursePrefix(), getCourseId(),
                exercise, exerciseId, userAnswerArray,
                exercise.getVersion(), callback);
    }

    @Override
    protected AbstractApi genGetExerciseApi(ApiCallback getExerciseCallback) {
        L.d(LOG_TAG, "genGetExerciseApi");
        // Same exam API as creation, but with the caller's callback.
        return new MkdsExerciseApi(mkdsData.getCoursePrefix(), mkdsData.getId(), getExerciseCallback);
    }

    @Override
    protected void onExerciseSubmitSuccess() {
        L.d(LOG_TAG, "onExerciseSubmitSuccess");
        // Also reached from the timeout path with no request made; dismissing AutoSubmitDialog
        // there is harmless if none is shown.
        super.onExerciseSubmitSuccess();
        //关闭进度提示条
        mContextDelegate.dismissDialog(AutoSubmitDialog.class);
        //通知
        BroadcastUtils.mkdsSubmit(mkdsData.getId());
        //关闭自己
        justFinish();
    }

    @Override
    protected Class<? extends AlertDialogFragment> getExitDialog() {
        //模考大赛的退出提示
        return MkdsExitTipDialog.class;
    }

    @Override
    protected void onExitOkClick() {
        // Confirming the exit dialog submits the exam instead of just leaving.
        submitExercise();
    }

    @Override
    protected Bundle genMoreDialogBundle(int courseId, int questionId, int position, boolean isQuestion, int from) {
        // Uses the exam-specific bundle builder for the more-options dialog.
        return QuestionMoreDialogFragment.newMkdsQuestionBundle(courseId, questionId, position, isQuestion, from);
    }

    /**
     * Exit confirmation returned by getExitDialog; its OK path submits via onExitOkClick.
     */
    public static class MkdsExitTipDialog extends AlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.mkds_question_exit_title);
        }

        @Override
        protected String getMessage() {
            return getString(R.string.mkds_question_exit_message);
        }
    }

    /**
     * Progress dialog for timer-driven submits, closed in onExerciseSubmitSuccess.
     */
    public static class AutoSubmitDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.mkds_report_auto_submit_tip);
        }
    }

    /**
     * Progress dialog for manual submits, chosen when autoSubmit is false.
     */
    public static class SubmitDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.mkds_question_submit);
        }
    }
}
