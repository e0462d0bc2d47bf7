/*
 * Shows the graded report for one essay exercise. onCreate rejects a negative exerciseId, sets the
 * title and starts loadReport, which fetches the report on the io scheduler and handles it on the
 * main thread. A successful load is stored in `report`, and showReport then runs a fixed chain of
 * render steps over the bound views; the paper video and the advert load separately afterwards.
 * Every render step, the bottom-bar actions and getTypeLabel read `report` and assume it is set,
 * and showReport is the only place that checks this. The protected hooks fetchReport, isMockExam,
 * renderExtra and openAnalysisPage can be overridden to change the data source, the mock-exam
 * wording and the analysis route.
 */
package com.vallenix.android.essay.feature.exercise.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.advert.report.ReportAdvertLogic;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.question.view.report.ReportDetailPanel;
import com.vallenix.android.business.question.view.report.ReportScorePanel;
import com.vallenix.android.essay.feature.exercise.report.capacity.CapacityPanel;
import com.vallenix.android.essay.feature.exercise.report.ui.EssayReportQuestionItemView;
import com.vallenix.android.essay.feature.exercise.report.ui.EssayReportTitleView;
import com.vallenix.android.mkds.view.JamMemberReportBanner;
import com.vallenix.android.module.vip.ui.VipVideoView;
import com.vallenix.android.question.common.data.shenlun.report.QuestionAnalysis;
import com.vallenix.android.question.common.data.shenlun.report.QuestionDiagnose;
import com.vallenix.android.question.common.data.shenlun.report.ShenlunExerciseReport;
import com.vallenix.android.question.common.report.view.SolutionBar;
import com.vallenix.android.question.common.view.VideoScoreBarView;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ui.ExpandableCardView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.AlertHelper;
import unnamed.AndroidScheduler;
import unnamed.ApiObservable;
import unnamed.ApiObserver;
import unnamed.CollectionUtils;
import unnamed.CourseManager;
import unnamed.EpisodeLoader;
import unnamed.EssayApi;
import unnamed.EventLogger;
import unnamed.ExerciseTypeUtils;
import unnamed.MainScheduler;
import unnamed.R;
import unnamed.RequestTask;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.TimeUtils;
import unnamed.ViewHelper;
import unnamed.ViewUtils;

public class EssayExerciseReportActivity extends BaseActivity {

    @BindView
    protected TitleBar titleBar;
    @BindView
    protected NestedScrollView scrollView;
    @BindView
    protected LinearLayout titleContainer;
    @BindView
    protected ReportScorePanel reportScorePanel;
    @BindView
    protected ViewGroup belowReportScoreContainer;
    @BindView
    protected JamMemberReportBanner memberReportBanner;
    @BindView
    protected ReportDetailPanel reportDetailPanel;
    @BindView
    protected ExpandableCardView videoCardView;
    @BindView
    protected LinearLayout examStatusContainer;
    @BindView
    protected TextView examStatusTitleView;
    @BindView
    protected TextView examStatusDetailView;
    @BindView
    protected LinearLayout examStatusItemsContainer;
    @BindView
    protected LinearLayout capacityContainer;
    @BindView
    protected CapacityPanel capacityPanel;
    @BindView
    protected FrameLayout advertContainer;
    @BindView
    protected TextView reportDetailView;
    @BindView
    protected SolutionBar bottomBar;
    @BindView()
    protected TextView loadFailedView;

    /**
     * Filled from the route. onCreate rejects only negative values, so zero is accepted. The value
     * is passed to the report API, the advert load and the analysis route.
     */
    @PathVariable
    @RequestParam
    public long exerciseId;
    /**
     * Defaults to "shenlun" when the route omits it. It selects the API course, the analysis route
     * path, the advert, the course used by the video score bar, and the pay-page source string.
     */
    @PathVariable
    @RequestParam
    String tiCourse = "shenlun";
    /**
     * Null until a load succeeds. It is assigned before showReport runs because every render
     * method dereferences this field rather than taking the report as a parameter.
     */
    public ShenlunExerciseReport report;
    /**
     * Defaults to empty. It is only compared with "home.keypoint" in setupBottomBar and forwarded
     * unchanged when the user continues practising.
     */
    @RequestParam
    String from = "";
    /**
     * Defaults to 0 when not passed. Together with keypointId and from, it decides whether the
     * continue button is visible, and all three are forwarded to the exercise route.
     */
    @RequestParam
    int sheetType;
    @RequestParam
    int keypointId;

    protected RequestTask pendingRequest = null;


    @Override
    public int getLayoutId() {
        return R.layout.essay_exercise_report_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only negative ids are refused: the activity shows a toast and finishes before any view
        // or network work. An id of 0 goes on to load.
        if (exerciseId < 0) {
            AlertHelper.toast("非法调用");
            finish();
            return;
        }
        // The base isMockExam returns false, so this title is the grading-report text unless a
        // subclass overrides that method.
        titleBar.setTitle(isMockExam() ? "模考报告" : "批改报告");
        loadReport();
    }

    @Override
    public void onBackPressed() {
        // If a video is playing full screen, Back only leaves full screen. The activity is not
        // closed until a later Back press.
        VipVideoView videoView = VipVideoView.Companion.getManager().getCurrentView();
        if (videoView != null && videoView.isFullScreen()) {
            videoView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reloads the advert. Every other result is left to the superclass.
        if (701 == requestCode) {
            loadAdvert();
        }
    }

    protected void loadReport() {
        // The loading dialog is dismissed on both outcomes: in onReport for a delivered value and
        // in onError for a failure.
        dialogManager.show(LoadingDataDialog.class);

        // The fetch runs on the io scheduler and the result is delivered on the main thread, so
        // the callbacks below can touch views directly.
        fetchReport()
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ApiObserver<ShenlunExerciseReport>() {
                    @Override
                    public void onNext(ShenlunExerciseReport obj) {
                        onReport(obj);
                    }

                    // A null report shows the failure view and stops, so showReport and the video
                    // and advert loads never run without data.
                    public void onReport(ShenlunExerciseReport report) {
                        dialogManager.dismiss(LoadingDataDialog.class);

                        if (report == null) {
                            showLoadFailed();
                            return;
                        }

                        EssayExerciseReportActivity.this.report = report;
                        showReport();

                        // The video is requested only when the report has a video and a positive
                        // paper id. The long id is narrowed to int for the loader.
                        if (EssayExerciseReportActivity.this.report.hasVideo() && EssayExerciseReportActivity.this.report.getPaperId() > 0) {
                            loadVideo((int) EssayExerciseReportActivity.this.report.getPaperId());
                        }

                        // The advert loads after the report has rendered and does not depend on
                        // whether a video exists.
                        loadAdvert();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialogManager.dismiss(LoadingDataDialog.class);
                        showLoadFailed();
                    }
                });
    }

    /**
     * Default data source, keyed by course and exercise id. Override this to load the report from
     * a different endpoint.
     */
    protected ApiObservable<ShenlunExerciseReport> fetchReport() {
        return EssayApi.getExerciseReport(tiCourse, exerciseId);
    }

    public void loadVideo(int paperId) {
        // Loads episodes for the single paper id. The result reaches the screen in two steps:
        // onEpisodesLoaded stores one episode on the report, then onComplete renders whatever the
        // report holds.
        new EpisodeLoader("gwy", 2, new int[]{paperId}) {
            @Override
            protected void onEpisodesLoaded(HashMap<Integer, Episode> map) {
                super.onEpisodesLoaded(map);
                // If the map is empty, the report's video stays as it was. renderVideo returns
                // early when that video is null, so nothing is shown. With several entries, the
                // chosen one follows HashMap iteration order.
                if (map.size() > 0) {
                    Episode firstVideo = (Episode) map.values().toArray()[0];
                    EssayExerciseReportActivity.this.report.setVideo(firstVideo);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                renderVideo(EssayExerciseReportActivity.this.report.getVideo());
            }
        }.load(getContext());
    }

    public void loadAdvert() {
        // Called once after each successful report load and again on the matching activity result.
        // Each call renders into the same advertContainer.
        ReportAdvertLogic.with(getContext())
                .load(0, tiCourse, exerciseId)
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(this::onAdvertLoaded, EssayExerciseReportActivity::logError);
    }

    private void onAdvertLoaded(ReportAdvertLogic.AdvertInfo advertInfo) throws Exception {
        showAdvert(advertInfo);
    }

    private static void logError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    public void showReport() {
        // This is the single null guard for all render steps below.
        if (report == null) {
            showLoadFailed();
            return;
        }
        // The steps run in this order. renderExtra is an empty hook placed between the score and
        // the statistics so that subclasses can insert content there.
        renderTitle();
        renderScore();
        renderExtra();
        renderDetail();
        renderExamStatus();
        renderQuestionItems();
        renderCapacity();
        setupBottomBar();
    }

    protected void renderTitle() {
        // For fragment-type exercises, the title view shows the name plus a submission-time line,
        // and its rank area is always hidden. For other types, the title view is filled with the
        // name and the paper rank, and the rank is hidden only for types that ExerciseTypeUtils
        // marks as rank-hidden.
        if (ExerciseTypeUtils.isFragment(report.getType())) {
            EssayReportTitleView titleView = new EssayReportTitleView(getContext());
            ((TextView) titleView.findViewById(R.id.title_view)).setText(report.getName());
            TextView subTitle = titleView.findViewById(R.id.exam_time_view);
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText("交卷时间：" + TimeUtils.formatDateTime(report.getCreatedTime()));
            titleView.findViewById(R.id.state_divider).setVisibility(View.GONE);
            titleView.findViewById(R.id.rank_container).setVisibility(View.GONE);

            // A new title view is added on every call, so this step expects to run once per loaded
            // report.
            titleContainer.addView(titleView);
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            EssayReportTitleView titleView = new EssayReportTitleView(getContext());
            titleView.setData(report.getName(), report.getPaperScoreRank());
            if (ExerciseTypeUtils.isRankHidden(report.getType())) {
                new ViewHelper(titleView)
                        .setVisibility(R.id.state_divider, View.GONE)
                        .setVisibility(R.id.rank_container, View.GONE);
            }
            titleContainer.addView(titleView);
            titleContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void renderScore() {
        reportScorePanel.setScore("得分", report.getScore(), report.getDFullMark());
        reportScorePanel.setVisibility(View.VISIBLE);
    }

    protected void renderExtra() {
        // Hook for subclasses.
    }

    protected void renderDetail() {
        // A LinkedHashMap keeps insertion order, so the highest score is listed before the
        // average. The format "#.#" keeps at most one decimal place: 80.0 shows as "80" and 76.26
        // as "76.3".
        LinkedHashMap<String, String> itemMap = new LinkedHashMap<>();
        DecimalFormat df = new DecimalFormat("#.#");
        double maxScore = report.getPaperHighestScore();
        double averageScore = report.getPaperAverageScore();

        // For mock exams with a jam stat present, its highest and average scores replace the
        // paper-level values.
        if (isMockExam() && report.getJamStat() != null) {
            maxScore = report.getJamStat().getHighestScore();
            averageScore = report.getJamStat().getAvgScore();
        }

        // Outside mock exams, the panel is hidden when both values are exactly zero. A mock exam
        // always shows the panel, even with zeros.
        if (!isMockExam() && maxScore == 0.0D && averageScore == 0.0D) {
            reportDetailPanel.setVisibility(View.GONE);
            return;
        }

        itemMap.put("最高分", df.format(maxScore));
        itemMap.put("平均分", df.format(averageScore));

        reportDetailPanel.setData(itemMap);
        reportDetailPanel.setVisibility(View.VISIBLE);
    }

    protected void renderVideo(Episode video) {
        // videoCardView is bound as a required view. The guard mainly covers a report for which no
        // episode was loaded.
        if (videoCardView == null || video == null) {
            return;
        }
        videoCardView.setVisibility(View.VISIBLE);
        videoCardView.setTitle("试卷分析");

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        // The player is bound to report.getVideo(), while the score bar below uses the parameter.
        // When this runs from loadVideo, both refer to the same episode.
        VipVideoView.VideoInfo videoInfo = new VipVideoView.VideoInfo("gwy", report.getVideo());
        VipVideoView videoView = new VipVideoView(getContext());
        videoView.bind(videoInfo, this.tiCourse,
                new VipVideoView.Listener() {
                    @Override
                    public void onPayClick() {
                        // The pay route carries a source string built from the course and the
                        // paper id; for example, course "shenlun" with paper 123 gives
                        // "member_paper_shenlun_123". onPayRequired below repeats the same routing
                        // and logging.
                        RouteRequest routeMeta = new RouteRequest.Builder().path("/member/pay")
                                .param("tiCourse", EssayExerciseReportActivity.this.tiCourse)
                                .param("fb_source", String.format("member_paper_%s_%s",
                                        EssayExerciseReportActivity.this.tiCourse,
                                        EssayExerciseReportActivity.this.report.getPaperId()))
                                .build();
                        Router.getInstance().route(getContext(), routeMeta);
                        EventLogger.log(10020521L);
                        // An extra event is logged when the report type is 25. The same extra
                        // logging for type 25 follows every other event logged in this method.
                        if (EssayExerciseReportActivity.this.report.getType() == 25) {
                            EventLogger.log(10021212L);
                        }
                    }

                    @Override
                    public void onPayRequired() {
                        RouteRequest routeMeta = new RouteRequest.Builder().path("/member/pay")
                                .param("tiCourse", EssayExerciseReportActivity.this.tiCourse)
                                .param("fb_source", String.format("member_paper_%s_%s",
                                        EssayExerciseReportActivity.this.tiCourse,
                                        EssayExerciseReportActivity.this.report.getPaperId()))
                                .build();
                        Router.getInstance().route(getContext(), routeMeta);
                        EventLogger.log(10020521L);
                        if (EssayExerciseReportActivity.this.report.getType() == 25) {
                            EventLogger.log(10021212L);
                        }
                    }

                    @Override
                    public void onPlay() {
                        EventLogger.log(10020520L);
                        if (EssayExerciseReportActivity.this.report.getType() == 25) {
                            EventLogger.log(10021211L);
                        }
                    }
                });
        container.addView(videoView);

        VideoScoreBarView videoScoreBarView = new VideoScoreBarView(getContext());
        videoScoreBarView.bind(video, CourseManager.getInstance().getCourse(tiCourse));
        ViewUtils.addView(container, videoScoreBarView);

        videoCardView.setContent(container);
        // The card is expanded first and then made non-expandable, so it stays open and the user
        // cannot collapse it.
        videoCardView.expand();
        videoCardView.setExpandable(false);
        EventLogger.log(10020519L);
        if (report.getType() == 25) {
            EventLogger.log(10021210L);
        }
    }

    /**
     * The base activity is not a mock exam. This flag switches the title texts, the statistics
     * source, the extra preset-time text, the item rendering and the type label.
     */
    protected boolean isMockExam() {
        return false;
    }

    protected void renderExamStatus() {
        examStatusTitleView.setText(isMockExam() ? "考试情况" : "批改情况");
        int totalSize = 0;
        // Report type 1 counts diagnoses and type 2 counts analyses. Any other type gives a total
        // of 0.
        if (report.getReportType() == 1) {
            totalSize = report.getDiagnoses() == null ? 0 : report.getDiagnoses().length;
        } else if (report.getReportType() == 2) {
            totalSize = report.getAnalyses() == null ? 0 : report.getAnalyses().length;
        }
        // The unanswered count is the total minus the answered count, and 0 when there are no
        // items. For example, 5 items with 3 answers give "共5道，未答2道" followed by the elapsed time.
        int unfinishedSize = totalSize == 0 ? 0 : totalSize - report.getAnswerCount();

        String statusDetail = String.format("共%s道", totalSize);
        statusDetail += String.format("，未答%s道", unfinishedSize);
        statusDetail += String.format("，用时%s", TimeUtils.formatDuration(report.getElapsedTime()));
        if (isMockExam()) {
            statusDetail += String.format("，规定时间%s", TimeUtils.formatDuration(report.getPresetTime()));
        }
        examStatusDetailView.setVisibility(View.VISIBLE);
        examStatusDetailView.setText(statusDetail);

        examStatusContainer.setVisibility(View.VISIBLE);
    }

    protected void renderQuestionItems() {
        // Report type 1 renders diagnoses, and every other type renders analyses. In both cases an
        // empty or null array hides the item container and returns.
        if (report.getReportType() == 1) {
            if (CollectionUtils.isEmpty(report.getDiagnoses())) {
                examStatusItemsContainer.setVisibility(View.GONE);
                return;
            }

            ArrayList<QuestionDiagnose> diagnoses = new ArrayList<>();
            diagnoses.addAll(Arrays.asList(report.getDiagnoses()));
            for (QuestionDiagnose diagnose : diagnoses) {
                EssayReportQuestionItemView questionItemView = new EssayReportQuestionItemView(getContext());
                questionItemView.renderDiagnose(diagnose, isMockExam());
                examStatusItemsContainer.addView(questionItemView);
            }
        } else {
            if (CollectionUtils.isEmpty(report.getAnalyses())) {
                examStatusItemsContainer.setVisibility(View.GONE);
                return;
            }

            ArrayList<QuestionAnalysis> analyses = new ArrayList<>();
            analyses.addAll(Arrays.asList(report.getAnalyses()));
            for (QuestionAnalysis analysis : analyses) {
                EssayReportQuestionItemView questionItemView = new EssayReportQuestionItemView(getContext());
                questionItemView.renderAnalysis(analysis, isMockExam());
                examStatusItemsContainer.addView(questionItemView);
            }
        }
        examStatusItemsContainer.setVisibility(View.VISIBLE);
    }

    protected void renderCapacity() {
        capacityPanel.render(report.getKeypoints());
        // The container copies whatever visibility the panel chose for itself after rendering the
        // keypoints.
        capacityContainer.setVisibility(capacityPanel.getVisibility());
    }

    protected void showAdvert(ReportAdvertLogic.AdvertInfo advertInfo) {
        ReportAdvertLogic.render(tiCourse, advertInfo, advertContainer);
        advertContainer.setVisibility(View.VISIBLE);
    }

    protected void setupBottomBar() {
        reportDetailView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        // The continue button stays visible only when all three conditions hold. For example, from
        // "home.keypoint" with sheetType 3 but keypointId 0 hides it. The detail button is always
        // shown.
        boolean cansShowSeeMoreBtn = "home.keypoint".equals(from) && 3 == sheetType && keypointId > 0;
        bottomBar.setButtons("查看批改详情",
                "继续做题",
                this::onDetailClick,
                this::onContinueClick);
        if (!cansShowSeeMoreBtn) {
            bottomBar.getRightBtn().setVisibility(View.GONE);
        }
    }

    private void onDetailClick(View view) {
        openAnalysis();
    }

    private void onContinueClick(View view) {
        // Continues practising with the same sheet type, keypoint and source that opened this
        // report.
        RouteRequest routeMeta = new RouteRequest.Builder().path("/shenlun/exercise")
                .param("sheetType", sheetType)
                .param("keypointId", keypointId)
                .param("from", from)
                .build();
        Router.getInstance().route(this, routeMeta);
        // The report is closed 300 ms later through a post on bottomBar, not immediately after
        // routing.
        bottomBar.postDelayed(this::finishActivity, 300);
    }

    private void finishActivity() {
        this.finish();
    }

    public void showLoadFailed() {
        // Used both for a null report and for a load error. Hiding the scroll view and the bottom
        // bar leaves only the failure text on screen.
        scrollView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
    }

    private void openAnalysis() {
        // Both events carry the type label, which reads `report`. This is reachable only after
        // showReport has set up the bottom bar, so the report is present.
        EventLogger.log(10020516L, "type", getTypeLabel());
        EventLogger.log(10020800L, "type", getTypeLabel());
        openAnalysisPage();
    }

    protected void openAnalysisPage() {
        // The route path is built from the course, for example "/shenlun/analysis", and the
        // exercise id is passed as a parameter.
        RouteRequest routeMeta = new RouteRequest.Builder()
                .path(String.format("/%s/analysis", tiCourse))
                .param("exerciseId", exerciseId)
                .build();
        Router.getInstance().route(getContext(), routeMeta);
    }

    protected String getTypeLabel() {
        // The checks run in order and the first match wins, so a mock exam is labelled as one
        // whatever its type. A type matching none of the checks is labelled "unknown".
        if (isMockExam()) {
            return "模考";
        }
        if (ExerciseTypeUtils.isPaper(report.getType())) {
            return "套题";
        }
        if (ExerciseTypeUtils.isSingleQuestion(report.getType())) {
            return "单题";
        }
        if (ExerciseTypeUtils.isFragment(report.getType())) {
            return "片段";
        }
        return "unknown";
    }
}
