/*
 * Hosts a study-room paper exercise in a ViewPager with a bottom bar for PDF download, scratch
 * pad, answer card, time and a more-menu. When the activity's lesson view model publishes exercise
 * data, it gets a shared exercise view model, loads the exercise either by id or by sheet, and
 * picks a countdown or count-up timer. The timer and answer syncer live in the view model, and the
 * fragment pauses, flushes and resumes them with its own lifecycle, saving the current question's
 * time on pause. Submission state is observed so that scratch notes are cleared and the report is
 * opened, and back and exit go to ExerciseActivity.
 */
package com.vallenix.android.module.zixi.room.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.FileUtils;
import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.business.question.scratch.ScratchFragment;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.common.util.TimeUtils;
import com.vallenix.android.gwy.question.exercise.question.AnswerCardFragment;
import com.vallenix.android.module.zixi.apis.ZixiTiApi;
import com.vallenix.android.question.common.Api;
import com.vallenix.android.question.common.dialog.QuestionTimePauseDialog;
import com.vallenix.android.question.common.logic.IExerciseTimer;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiRspContentException;
import com.vallenix.android.retrofit.observer.ApiObserver;
import com.vallenix.android.zixi.common.data.ZixiLesson;
import com.vallenix.truman.constant.TrumanUrl;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.ViewHelper;
import unnamed.ExerciseTypes;
import unnamed.EventLogger;
import unnamed.ViewPagerListener;
import unnamed.PdfOpener;
import unnamed.ExerciseViewModel;
import unnamed.ExercisePagerAdapter;
import unnamed.Logger;
import unnamed.R;
import unnamed.FileDownloader;
import unnamed.ExerciseActivity;
import unnamed.ExerciseHost;
import unnamed.TimerStrategy;
import unnamed.CountdownTimerStrategy;
import unnamed.SheetTypes;
import unnamed.ReportLauncher;
import unnamed.MoreMenu;
import unnamed.ExerciseController;
import unnamed.RequestState;
import unnamed.FragmentAnimations;
import unnamed.AnswerJson;
import unnamed.ApiObservable;
import unnamed.MainScheduler;
import unnamed.AndroidScheduler;
import unnamed.ViewModelProviders;
import unnamed.ToastUtils;
import unnamed.DimenUtils;
import unnamed.AppHolder;

/**
 * 自习室 试卷做题容器Fragment
 */
public class ExerciseFragment extends FbFragment implements ExerciseHost {

    /**
     * Copied from the lesson exercise in onExerciseLoaded. tikuExerciseId is then replaced by the
     * loaded exercise's id on success, and a positive value selects load-by-id over load-by-sheet.
     */
    String tikuPrefix;
    long tiSheetId;
    long tikuExerciseId;

    /**
     * A value of 1 forces countdown, -1 forces count-up, and any other value lets the sheet type
     * decide in onLoadResult.
     */
    int forceMode = 1;

    /**
     * Assigned by ExerciseFragment_ViewBinding from the question bar ids and the pager id.
     */
    @BindView View barDownload;
    @BindView View barScratch;
    @BindView View barAnswerCard;
    @BindView View barTime;
    @BindView TextView barTimeText;
    @BindView View barMore;
    @BindView ViewPager viewPager;

    ExercisePagerAdapter pagerAdapter;
    /**
     * Null until the first onExerciseLoaded, which is why onResume and onPause return early while
     * it is unset.
     */
    private ExerciseController viewModel;

    /**
     * Seconds from the lesson data; 0 means the start value is derived from answer and exercise
     * elapsed times in showExercise.
     */
    private int timeRemain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance preserves viewModel and startedTimer when the view is recreated, so
        // showExercise can skip restarting a timer.
        setRetainInstance(true);
        // exitPage always returns true, so the back press is always consumed and exiting is left
        // to the activity.
        setBackPressedHandler(this::handleBack);
    }

    private boolean handleBack() {
        return exitPage();
    }

    /**
     * Requires viewModel to be set, meaning exercise data has already arrived.
     */
    public void refresh() {
        viewModel.reload();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zixi_exercise_fragment, container, false);
        ViewHelper viewBinder = new ViewHelper(view);
        viewBinder
            .setVisibility(R.id.title_bar_back_img, View.GONE)
            .setOnClickListener(R.id.back, this::onBackClick)
            .setOnClickListener(R.id.to_live_room, this::onToLiveRoomClick);
        // Window inset listeners need API 20; below that the title bar keeps its layout padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            View titleBar = viewBinder.getView(R.id.title_bar);
            titleBar.setOnApplyWindowInsetsListener((v, insets) -> {
                // Pushes the title bar below the status bar, then hands the same inset values on
                // unchanged so other views still receive them.
                titleBar.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                return insets.replaceSystemWindowInsets(
                    insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom()
                );
            });
        }
        return view;
    }

    private void onBackClick(View v) {
        exitPage();
    }

    private void onToLiveRoomClick(View v) {
        ((ExerciseActivity) getActivity()).toLiveRoom();
    }

    private boolean exitPage() {
        ((ExerciseActivity) getActivity()).exitExercise();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result carries "life_time" in milliseconds, and it is added to the timer in whole
        // seconds; for example 90500 ms truncates to 90 s.
        if (requestCode == 2003 && data != null) {
            int time = (int) (data.getLongExtra("life_time", 0L) / 1000L);
            viewModel.getTimer().addTime(time);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel == null) {
            return;
        }
        // Resumes only a paused timer whose pause dialog is not on screen, so a pause the user
        // opened stays in effect while its dialog is visible.
        if (viewModel.getTimer() != null && IExerciseTimer.State.PAUSE == viewModel.getTimer().getState() &&
            !getDialogManager().isShowing(QuestionTimePauseDialog.class)) {
            viewModel.getTimer().resume();
        }
        if (viewModel.getAnswerSyncer() != null) {
            viewModel.getAnswerSyncer().start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel == null) {
            return;
        }
        if (viewModel.getTimer() != null) {
            // Saving runs before the syncer is paused and flushed, so an update queued for an
            // answered question goes out in the same flush.
            saveCurrentAnswer();
        }
        if (viewModel.getAnswerSyncer() != null) {
            viewModel.getAnswerSyncer().pause();
            viewModel.getAnswerSyncer().flush();
        }
    }

    /**
     * Adds the timer's per-question seconds to the current page's UserAnswer. Answered questions
     * go through the answer store and the syncer. Otherwise a placeholder UnknownTypeAnswer typed
     * from the question is stored and sent at once as a one-element JSON list through updateTime.
     * That request's result is ignored and its errors are only printed.
     */
    private void saveCurrentAnswer() {
        if (viewModel.getAnswerSyncer() == null) {
            return;
        }

        // Once submitted, no more time is recorded.
        if (viewModel.getExercise() == null || viewModel.getExercise().isSubmitted()) {
            return;
        }
        int seconds = viewModel.getTimer().getQuestionTime();
        long questionId = viewModel.getIndexer().getQuestionId(getCurrentPosition());
        Question question = viewModel.getQuestion(questionId);
        // Returns when the current page's id maps to no question.
        if (question == null) {
            return;
        }
        UserAnswer userAnswer = viewModel.getAnswerStore().get(questionId);
        if (userAnswer != null && userAnswer.answer != null && userAnswer.answer.isAnswered()) {
            userAnswer.time += seconds;
            viewModel.getAnswerStore().put(userAnswer);
            viewModel.getAnswerSyncer().update(userAnswer);
            return;
        }
        // A new record takes the question's index from the view model so the server can place it.
        if (userAnswer == null) {
            userAnswer = new UserAnswer();
            userAnswer.questionId = questionId;
            userAnswer.setQuestionIndex(viewModel.getQuestionIndex(questionId));
        }
        if (userAnswer.answer == null) {
            userAnswer.answer = new Answer.UnknownTypeAnswer();
            userAnswer.answer.setType(ExerciseTypes.getAnswerType(question.type));
        }
        userAnswer.time += seconds;
        viewModel.getAnswerStore().put(userAnswer);
        String content = AnswerJson.toJson(Arrays.asList(userAnswer));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), content);
        Api.create(tikuPrefix).updateTime(viewModel.getExercise().getId(), 1, body)
            .subscribeOn(AndroidScheduler.io())
            .observeOn(AndroidScheduler.io())
            .subscribe(rsp -> { }, Throwable::printStackTrace);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((ExerciseActivity)getActivity()).getLessonViewModel().exerciseData.observe(getViewLifecycleOwner(), this::onExerciseLoaded);
    }

    private void onExerciseLoaded(ZixiLesson.Exercise exercise) {
        this.tikuPrefix = exercise.tikuPrefix;
        this.tiSheetId = exercise.tiSheetId;
        this.tikuExerciseId = exercise.tikuExerciseId;
        this.timeRemain = exercise.exerciseTimeRemain;

        // The view model is created once with the activity as owner. Later emissions reuse it,
        // keeping the prefix and timing flag from the first factory.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(
                    getActivity(),
                    new ExerciseViewModel.Factory(tikuPrefix, isTimed)
            ).get(ExerciseViewModel.class);
        }

        loadExercise();
    }

    /**
     * If the view model already holds an exercise, for example after the view was recreated, it is
     * shown without reloading. Otherwise a progress dialog is shown, the load state is observed,
     * and loading is done by id when one is known. Failing that, the exercise is fetched by sheet,
     * with the response checked in parseExercise.
     */
    private void loadExercise() {
        if (viewModel.getExercise() == null) {
            getDialogManager().showProgress(getFbActivity(), "");
            viewModel.getLoadState().observe(getViewLifecycleOwner(), this::onLoadResult);
            if (tikuExerciseId > 0) {
                ((ExerciseViewModel) viewModel)
                        .loadById(tikuExerciseId);
            } else {
                ApiObservable<Exercise> observable = new ApiObservable<>(
                        ZixiTiApi.create().getExercise(tikuPrefix, tiSheetId, 115, "ubb")
                                .map(ExerciseFragment::parseExercise));
                ((ExerciseViewModel) viewModel)
                        .load(observable);
            }
        } else {
            showExercise();
        }
    }

    /**
     * Progress is dismissed on every emitted state. Only success sets the id and timer and shows
     * the exercise; failure leaves the pager empty.
     */
    private void onLoadResult(RequestState exerciseResult) {

        if (exerciseResult.isSuccess()) {
            // 只有加载成功了，Exercise才不为null，才可以获取tiExerciseId
            this.tikuExerciseId = viewModel.getExercise().getId();

            if (1 == forceMode) { // forceMode == 1 表示强制倒计时做题。
                this.countdown = true;
            } else if (-1 == forceMode) { // forceMode == -1 表示强制正计时做题。
                this.countdown = false;
            } else { // 正常模式。
                this.countdown = SheetTypes.isCountdown(viewModel.getExercise().sheet.type);
            }

            // The timer is stored in the view model before showExercise, which reads it from
            // there.
            IExerciseTimer timer = this.countdown ? new CountdownTimerStrategy() : new TimerStrategy();
            viewModel.setTimer(timer);

            showExercise();
        }
        getDialogManager().dismissProgress();
    }

    /**
     * A non-success response becomes an ApiRspContentException, so it travels the stream's error
     * path to the load state instead of yielding data.
     */
    private static Exercise parseExercise(BaseRsp<Exercise> rsp) throws Exception {
        if (!rsp.isSuccess()) {
            throw new ApiRspContentException(rsp.getCode(), rsp.getMessage());
        }
        return rsp.getData();
    }

    /**
     * countdown is set in onLoadResult. startedTimer remembers which timer showExercise already
     * started, so showing again with the same timer does not restart it.
     */
    private boolean isTimed = false;
    boolean countdown = false;
    private IExerciseTimer startedTimer;
    private void showExercise() {
        // A submitted exercise gets a dialog that cannot be cancelled and has only a confirm
        // button, which leads to the report; the pager is never set up.
        if (viewModel.getExercise().isSubmitted()) {
            new AlertDialog.Builder(getActivity())
                    .dialogManager(getDialogManager())
                    .message("试卷已提交，查看报告")
                    .negativeButton(null)
                    .cancelable(false)
                    .listener(new AlertDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            navigateToReport();
                        }
                    })
                    .build()
                    .show();
            return;
        }
        pagerAdapter = new ExercisePagerAdapter(getChildFragmentManager(), viewModel);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPagerListener(viewPager));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updatePageButtons(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        barDownload.setVisibility(View.VISIBLE);
        barDownload.setOnClickListener(this::onDownloadClick);
        barScratch.setOnClickListener(this::onScratchClick);
        barAnswerCard.setOnClickListener(this::onAnswerCardClick);
        barTime.setOnClickListener(this::onTimeClick);
        barMore.setOnClickListener(this::onMoreClick);
        // Sets the button state for the first page, since no page-change event has been delivered
        // yet.
        updatePageButtons(0);

        viewModel.getSubmitState().observe(getViewLifecycleOwner(), this::onSubmitResult);
        IExerciseTimer timer = viewModel.getTimer();
        timer.getTimeData().observe(getViewLifecycleOwner(), this::updateTimeText);
        // Countdown start is timeRemain, or if that is 0, sheet time minus elapsed seconds. For
        // example, a 3600 s sheet with 600 s elapsed starts at 3000.
        if (countdown) {
            int time = viewModel.getExercise().sheet.time;

            // A non-positive total is only logged; the timer still starts and the tick observer
            // ends it at once.
            if (countdown && time <= 0) {
                Logger.log("warning", "QuestionActivity countdown totalTime:" + time);
            }

            // A second observer on the same tick data ends the exercise when the count reaches
            // zero.
            timer.getTimeData().observe(getViewLifecycleOwner(), (Integer n) -> this.onTimerTick(timer, n));
            time = timeRemain == 0 ? time - getElapsedSeconds(viewModel) : timeRemain;
            if (startedTimer != timer) {
                timer.start(time);
            }
        } else if (startedTimer != timer) {
            // Count-up starts from timeRemain, or if that is 0, from the elapsed seconds already
            // spent.
            timer.start(timeRemain == 0 ? getElapsedSeconds(viewModel) : timeRemain);
        }
        startedTimer = timer;

        int questionIndex = ExerciseViewModel.getLastQuestionIndex(viewModel);
        // A negative index means no last question is recorded, so the pager opens at page 0.
        if (questionIndex < 0) {
            viewPager.setCurrentItem(0);
        } else {
            // Opens the page after the last question's position, clamped to the final page. With
            // 10 pages, position 4 opens page 5, and position 9 gives 10, which is clamped to 9.
            int pagerIndex = viewModel.getIndexer().getPosition(questionIndex) + 1;
            if (pagerIndex >= viewModel.getIndexer().getCount()) {
                pagerIndex = viewModel.getIndexer().getCount() - 1;
            }
            viewPager.setCurrentItem(pagerIndex);
        }
        // The syncer starts only after the pager is ready.
        viewModel.getAnswerSyncer().start();
    }

    private void onDownloadClick(View view) {
        downloadPdf(getActivity(), getDialogManager(), tikuPrefix, tikuExerciseId);
    }

    private void onScratchClick(View view) {
        // The key matches the one onSubmitResult removes, tying these notes to this exercise and
        // question.
        ScratchFragment scratchFragment = ScratchFragment.newInstance(buildKey(tikuExerciseId, getCurrentQuestionId()), true);
        FragmentAnimations.addFragment(getChildFragmentManager(), scratchFragment, R.id.content, R.anim.pop_in_bottom_up, false);
    }

    private void onAnswerCardClick(View view) {
        FragmentAnimations.addFragment(getChildFragmentManager(), AnswerCardFragment.newInstance(false), R.id.content, R.anim.pop_in_bottom_up, false);
    }

    private void onTimeClick(View view) {
        ReportLauncher.launch(getActivity(), getDialogManager(), viewModel);
    }

    private void onMoreClick(View view) {
        MoreMenu menu;
        // The indexer decides whether the current page gets the question menu or the default one.
        if (viewModel.getIndexer().hasQuestionMenu(getCurrentPosition())) {
            menu = new MoreMenu.QuestionMenu().create(getActivity(), tikuPrefix, getCurrentQuestionId(), this);
        } else {
            menu = new MoreMenu.DefaultMenu().create(getActivity());
        }
        // Drops the menu 6 dp below the more button.
        menu.showAsDropDown(barMore, 0, DimenUtils.dp2px(6.0F));
    }

    /**
     * Status 0 is treated as submitting and shows progress, and any other status dismisses it. On
     * success, each question's scratch notes are removed, an event is logged and the report opens;
     * failure only shows a network toast.
     */
    private void onSubmitResult(RequestState result) {
        if (result.getStatus() == 0) {
            getDialogManager().showProgress(getActivity(), "");
        } else {
            getDialogManager().dismissProgress();
            if (result.isSuccess()) {
                for (long id : viewModel.getQuestionIds()) {
                    ScratchFragment.ScratchStore.getInstance().remove(buildKey(tikuExerciseId, id));
                }
                EventLogger.log("question.submit.succ", new Object[0]);
                navigateToReport();
            } else {
                ToastUtils.show("提交失败，请检查网络");
            }
        }
    }

    /**
     * Clamps negative values to 0, since a countdown can run past zero before time-up is handled.
     */
    private void updateTimeText(Integer t) {
        if (t <= 0) {
            t = 0;
        }

        barTimeText.setText(TimeUtils.formatDurationForQuestionBar(t));
    }

    /**
     * At zero or below, time-up is called even if the exercise is already submitted; that case is
     * only logged.
     */
    private void onTimerTick(IExerciseTimer timer, Integer n) {
        if (n <= 0) {
            if (viewModel.getExercise().isSubmitted()) {
                Logger.log("warning", "QuestionActivity countdown submit repeat");
            }
            timer.onTimeUp();
        }
    }

    /**
     * Takes the larger of the summed answer times and the exercise's own elapsed time. For
     * example, 500 s from answers and 620 s from the exercise gives 620.
     */
    private int getElapsedSeconds(ExerciseController viewModel) {
        return Math.max(Exercise.calculateAnswerTotalTime(viewModel.getAnswerStore().getAll().values()),
                viewModel.getExercise().getElapsedTime());
    }

    /**
     * The final pager page disables both the scratch and answer card buttons. Other pages disable
     * only scratch, and only when the indexer marks that position. For example, with 11 pages,
     * position 10 disables both.
     */
    private void updatePageButtons(int position) {
        boolean lastPage = position == pagerAdapter.getCount() - 1;
        boolean disableScratch = !lastPage && viewModel.getIndexer().isScratchDisabled(position);
        barScratch.setEnabled(!lastPage && !disableScratch);
        barAnswerCard.setEnabled(!lastPage);
    }

    private void navigateToReport() {
        ((ExerciseActivity) getActivity()).showReport(tikuExerciseId);
    }

    @Override
    public String getTikuPrefix() {
        return tikuPrefix;
    }

    /**
     * All question ids of the exercise are reported, not only the answered ones.
     */
    @Override
    public List<Long> getSubmittedIds() {
        return viewModel.getQuestionIds();
    }

    @Override
    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Uses the indexer's item id for the current page, which is what the scratch key and question
     * menu receive.
     */
    public long getCurrentQuestionId() {
        return viewModel.getIndexer().getItemId(getCurrentPosition());
    }

    /**
     * Caches the paper as studyRoom/<id>.pdf in the external cache dir, and any file already at
     * that path is opened directly. Otherwise it downloads on the io scheduler and delivers on the
     * main thread. Percent updates refresh the progress text, capped at 100, and completion opens
     * the file. On error the partial file is deleted, so the next tap does not open it.
     */
    private static void downloadPdf(Activity activity, DialogManager dialogManager, String tikuPrefix, long tiExerciseId) {
        final File pdf = new File(AppHolder.getApp().getExternalCacheDir(),
                String.format(Locale.CHINESE, "studyRoom/%d.pdf", tiExerciseId));
        if (FileUtils.isFileExists(pdf)) {
            PdfOpener.open(activity, pdf.getAbsolutePath());
            return;
        }
        FileUtils.createOrExistsDir(pdf.getParentFile());
        dialogManager.showProgress(activity, "正在下载试卷");
        // For example, prefix "x" and id 42 give the root url followed by
        // "/android/x/exercises/42/pdf".
        String url = String.format("%s/exercises/%s/pdf", TrumanUrl.getRootUrl() + "/android/" + tikuPrefix, tiExerciseId);
        FileDownloader.download(url, pdf)
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ApiObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer value) {
                    }

                    @Override
                    public void onNext(Integer value) {
                        updateProgress(value);
                    }

                    public void updateProgress(Integer percent) {
                        dialogManager.showProgress(activity, String.format(Locale.CHINESE, "正在下载试卷 %d%%", Math.min(100, percent)));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dialogManager.dismissProgress();
                        PdfOpener.open(activity, pdf.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialogManager.dismissProgress();
                        ToastUtils.show("下载失败，请重试");
                        FileUtils.delete(pdf);
                    }
                });
    }

    /**
     * For example, exercise 42 and question 7 give "exercise_normal_42_7".
     */
    private static String buildKey(long tiExerciseId, long tiQuestionId) {
        return String.format("exercise_normal_%s_%s", tiExerciseId, tiQuestionId);
    }

    @Override
    public ExerciseController getViewModel() {
        return viewModel;
    }
}
