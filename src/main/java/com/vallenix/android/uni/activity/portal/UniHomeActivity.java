/*
 * Drives the home screen of the app: a course title bar, then a keypoint tree list with banner,
 * report and quick-practice views added as header rows. Lifecycle hooks and local broadcasts start
 * the work: onResume and course changes call loadData, which batches a keypoint-tree request, a
 * user-report request and a home-menu request into one WebRequest behind a loading dialog. Each
 * request renders its view when it had no cached result or when forceUpdate is set. The adapter,
 * the title bar and mkdsData are shared between those callbacks and the broadcast handler. Tree
 * expansion and scroll position are saved and restored through KeypointLogic, keyed by this
 * activity's local class name and the current course id.
 */
package com.vallenix.android.uni.activity.portal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.CheckedTextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.broadcast.intent.DialogCancelIntent;
import com.vallenix.android.common.data.VersionInfo;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.network.api.GetVersionInfoApi;
import com.vallenix.android.common.network.api.WebRequest;
import com.vallenix.android.common.network.api.callback.WebRequestEmptyCallback;
import com.vallenix.android.common.ui.bar.TitleBar;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.api.InnerTestVersionApi;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.api.mokao.MkdsCurrentApi;
import com.vallenix.android.uni.api.portal.GetHomeMenuApi;
import com.vallenix.android.uni.api.portal.GetSimpleUserReportApi;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.constant.CacheConst;
import com.vallenix.android.uni.data.InnerTestVersion;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.course.CourseConfig;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.data.mokao.MkdsCurrent;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.delegate.context.HomeActivityDelegate;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.feature.homework.logic.HomeworkNotifyLogic;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.feature.xiaomiPush.util.PushUtils;
import com.vallenix.android.uni.fragment.dialog.CourseSelectFragment;
import com.vallenix.android.uni.fragment.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.uni.fragment.dialog.HomeMenuDialogFragment;
import com.vallenix.android.uni.fragment.dialog.ProgressReportDialogFragment;
import com.vallenix.android.uni.fragment.dialog.RateGuideFragment;
import com.vallenix.android.uni.logic.BannerLogic;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.android.uni.logic.KeypointLogic;
import com.vallenix.android.uni.logic.RemoteConfigLogic;
import com.vallenix.android.uni.ui.home.BannerView;
import com.vallenix.android.uni.ui.home.ChoiceTitleBar;
import com.vallenix.android.uni.ui.home.HomeQuickView;
import com.vallenix.android.uni.ui.home.HomeReportView;
import com.vallenix.android.uni.ui.home.SubjectAdapter;
import com.vallenix.android.uni.ui.home.SubjectItemView;
import com.vallenix.android.uni.ui.treeview.BaseTreeViewAdapter;
import com.vallenix.android.uni.ui.treeview.TreeViewList;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.android.uni.util.QuizUtils;
import com.vallenix.android.uni.util.UpdateVersionUtils;

import java.util.HashMap;
import java.util.List;

public class UniHomeActivity extends HomeActivity {
    private static final String LOG_TAG = UniHomeActivity.class.getName();

    @ViewId(R.id.title_bar)
    protected ChoiceTitleBar titleBar;
    @ViewId(R.id.tree_view)
    private TreeViewList treeView;
    /**
     * Created in initView and added as a header row; loadData's report request fills it through
     * renderUserReport.
     */
    private HomeReportView reportView;
    /**
     * Created in initView; renderKeypoints shrinks it to one pixel high when the course has no
     * quick mode, and renderViewWithUser re-renders it whenever the user's expiry state may have
     * changed.
     */
    private HomeQuickView quickView;
    /**
     * Stays null until renderKeypoints runs for the first time, and is replaced by a new adapter
     * on every render; adapterDelegate reads whichever adapter is current.
     */
    private SubjectAdapter adapter = null;
    private BannerView bannerView;
    /**
     * Set by checkUnderwayMkds to the first exam that was created but not submitted, and read when
     * MkdsUnderwayDialog's button is clicked, so that click depends on the check having run first.
     */
    private MkdsCurrent.JamsEntity mkdsData;

    /**
     * Receives row actions from the subject items. Practice and browse both log the click, then
     * either show a tip (when the item is disabled) or open the matching screen for the current
     * course.
     */
    private SubjectItemView.SubjectItemViewDelegate subjectItemViewDelegate = new SubjectItemView.SubjectItemViewDelegate() {

        @Override
        public boolean showCapacity() {
            return true;
        }

        @Override
        public void onMoreQuestionClick(Keypoint keypoint, boolean isDisable) {
            boolean expired = getUserLogic().isUserExpired();
            getStatistics().logHomeSubjectPracticeClick(expired, isDisable, keypoint.getLevel());
            Statistics.getInstance().onEvent(UniHomeActivity.this.getActivity(), "home_practise");
            // A disabled item never opens a screen; showPracticeDisableTip picks between the
            // expiry tip and the out-of-range toast, based on the expiry flag read above.
            if (isDisable) {
                showPracticeDisableTip(expired);
            } else {
                ActivityUtils.toQuestion(getActivity(),
                        getCurrentCourseId(),
                        CreateExerciseApi.CreateExerciseApiKeypoint.newForm(
                                keypoint.getId(), keypoint.getRequestNum()),
                        2);
            }
        }

        @Override
        public void onBrowseQuestionClick(Keypoint keypoint, boolean isDisable) {
            boolean expired = getUserLogic().isUserExpired();
            getStatistics().logHomeSubjectBrowseClick(expired, isDisable, keypoint.getLevel());
            if (isDisable) {
                showPracticeDisableTip(expired);
            } else {
                ActivityUtils.toGiantSolution(getActivity(),
                        getCurrentCourseId(), keypoint);
            }
        }

        @Override
        public void onReportProgressClick(Keypoint keypoint) {
            // Without progress data there is nothing to chart, so the click is ignored entirely,
            // including its statistics event.
            if (keypoint.getProgresses() != null) {
                getStatistics().logHomeButtonClick("专项彩虹条");
                mContextDelegate.showDialog(ProgressReportDialogFragment.class,
                        ProgressReportDialogFragment.newBundle(keypoint.getCount(), keypoint.getProgresses()));
            }
        }
    };
    /**
     * Called by the tree adapter after a node is toggled. Both branches save the adapter's whole
     * expansion state under the per-course key, so renderKeypoints can rebuild the same open and
     * closed nodes later; the event map uses the list position as its id.
     */
    private BaseTreeViewAdapter.BaseTreeViewAdapterDelegate adapterDelegate = new BaseTreeViewAdapter.BaseTreeViewAdapterDelegate() {

        @Override
        public void onCollapse(int position) {
            Keypoint keypoint = adapter.getKeypoint(position);
            getStatistics().logHomeButtonClick("考点树收起");
            String key = KeypointLogic.genTreeStateCacheKey(getLocalClassName(), getCurrentCourseId());
            KeypointLogic.getInstance().saveTreeExpansion(key, adapter);
            HashMap<String, String> map = new HashMap<>();
            map.put("id", "" + position);
            map.put("name", keypoint.getName());
            Statistics.getInstance().onEvent(UniHomeActivity.this.getBaseContext(), "home_keypoint_collapse", map);
        }

        @Override
        public void onExpand(int position) {
            Keypoint keypoint = adapter.getKeypoint(position);
            getStatistics().logHomeButtonClick("考点树展开");
            String key = KeypointLogic.genTreeStateCacheKey(getLocalClassName(), getCurrentCourseId());
            KeypointLogic.getInstance().saveTreeExpansion(key, adapter);
            HashMap<String, String> map = new HashMap<>();
            map.put("id", "" + position);
            map.put("name", keypoint.getName());
            Statistics.getInstance().onEvent(UniHomeActivity.this.getBaseContext(), "home_keypoint_expand", map);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Push tags and remote config are synced once per activity creation, not on each resume.
        PushUtils.syncPushTags(getActivity());
        RemoteConfigLogic.getInstance().loadRemoteConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so returning to the screen refreshes the tree and report; a course
        // id of 0 is skipped inside loadDataIfNeeded.
        loadDataIfNeeded(getCurrentCourseId());
        // The version check runs only in inner-test builds, on each resume.
        if (AppConfig.getInstance().isInnerTest()) {
            checkLatestVersion();
        }
        BannerLogic.getInstance().refreshBanner(getActivity());
        ((UniRuntime) UniRuntime.getInstance()).syncLiveAlarm();
        // The "mkds.check" flag is held in the in-memory store and is set by checkUnderwayMkds
        // before its request goes out. The underway-exam prompt is therefore tried at most once
        // while that store lives, even when the request fails.
        if (AppConfig.getInstance().isMkdsEnable() && !DataSource.getInstance().getMemStore().getCommonBool("mkds.check")) {
            checkUnderwayMkds();
        }
        if (RateGuideFragment.shouldShow()) {
            mContextDelegate.showDialog(RateGuideFragment.class);
        }
        if (HomeworkNotifyLogic.getInstance().shouldCheckNew()) {
            HomeworkNotifyLogic.getInstance().checkNew();
        }
        renderHomeworkNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the tree's scroll position under a fixed key; renderKeypoints restores it, and
        // onCourseChanged deletes it so a new course starts at the top.
        getKeypointLogic().saveTreePosition("home_keypoint_tree_position", treeView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCourseChanged() {
        // Title comes first, then the stale scroll position is dropped before the forced reload,
        // so the old course's offset is never reapplied to the new tree.
        renderBarTitle();
        getKeypointLogic().deleteTreePositionCache("home_keypoint_tree_position");
        loadData(getCurrentCourseId(), true);
    }

    @Override
    protected void renderBanner() {
        // Posted to the UI thread because this also runs from the "banner.updated" broadcast and
        // from initView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView.render();
            }
        });
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Each action added here is delivered to onBroadcast; an action missing from this list
        // never reaches the handler below.
        return super.onCreateBroadcastConfig().addConfig("DIALOG_BUTTON_CLICKED", this)
                .addConfig("DIALOG_CANCELED", this)
                .addConfig("home.course.selected", this)
                .addConfig("home.course.select.cancel", this)
                .addConfig("banner.updated", this)
                .addConfig("course.set.selected", this)
                .addConfig("notification.homework", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only actions this class handles completely set this flag. Cancel, banner, course-set and
        // homework actions, and unmatched dialog clicks, still fall through to the parent handler.
        boolean broadcastEnd = false;
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent broadcast = new DialogButtonClickIntent(intent);
            if (broadcast.match(this, InnerTestForceUpdate.class)) {
                broadcastEnd = true;
                // Matched by dialog class, so a click from any other alert dialog leaves the flag
                // false and is passed on.
                ActivityUtils.toBrowser(getActivity(), Uri.parse("http://www.pgyer.com/PGYER_APP_ID"));
            } else if (broadcast.match(this, MkdsUnderwayDialog.class)) {
                broadcastEnd = true;
                Statistics.getInstance().onEvent(getBaseContext(), "home_mkds_continue");
                ActivityUtils.toMkdsQuestion(getActivity(), mkdsData);
            }
        } else if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogCancelIntent broadcast = new DialogCancelIntent(intent);
            if (broadcast.match(this, MkdsUnderwayDialog.class)) {
                Statistics.getInstance().onEvent(getBaseContext(), "home_mkds_cancel");
            }
        } else if ("home.course.selected".equals(intent.getAction())) {
            broadcastEnd = true;
            Bundle bundle = intent.getBundleExtra("args");
            // The default of -1 means a missing index skips the course change, but the selection
            // dialog is still dismissed and the title bar's choice state reset.
            int currIndex = bundle.getInt("selected_index", -1);
            L.d(LOG_TAG, "select currIndex:" + currIndex);
            if (currIndex >= 0) {
                setCourseIndex(currIndex);
                ((UniRuntime) UniRuntime.getInstance()).sendLocalBroadCast("course.update.finish");
            }
            mContextDelegate.dismissDialog(CourseSelectFragment.class);
            titleBar.hideChoice();
        } else if ("home.course.select.cancel".equals(intent.getAction())) {
            titleBar.hideChoice();
        } else if ("banner.updated".equals(intent.getAction())) {
            renderBanner();
        } else if ("course.set.selected".equals(intent.getAction())) {
            ((HomeActivityDelegate) mContextDelegate).getCourseManager().forceReloadCourse();
            renderBarTitle();
        } else if ("notification.homework".equals(intent.getAction())) {
            renderHomeworkNotification();
        }
        if (!broadcastEnd) {
            super.onBroadcast(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.portal_activity_home;
    }

    @Override
    protected void onCourseArrayUpdated() {
        // The course list has changed, so onCourseChanged redraws the title, clears the scroll
        // cache and force-reloads. The choice area is then wired only when several courses exist.
        super.onCourseArrayUpdated();

        onCourseChanged();

        if (isMultiCourse()) {
            titleBar.getChoiceArea().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleBar.showChoice();
                    // The dialog gets the full course list and the current index; its selection
                    // comes back as the "home.course.selected" broadcast.
                    mContextDelegate.showDialog(CourseSelectFragment.class,
                            CourseSelectFragment.newBundle(courseList, getCourseManager().getCurrentCourseIndex()));
                }
            });
            titleBar.enableChoice();
        } else {
            titleBar.disableChoice();
        }
    }

    protected void initView() {
        // With one course the title is set now and stays fixed. With several, the title waits for
        // onCourseChanged, which needs the current course config.
        if (!isMultiCourse()) {
            renderBarTitle();
            titleBar.disableChoice();
        } else {
            titleBar.enableChoice();
        }
        // Header rows appear in the order they are added: banner, then report, then quick
        // practice.
        initBanner();
        reportView = new HomeReportView(getActivity());
        treeView.addHeaderView(reportView);

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStatistics().logHomeButtonClick("数据报告");
                Statistics.getInstance().onEvent(getBaseContext(), "data_report");
                ActivityUtils.toUserReport(getActivity(), getCurrentCourseId());
            }
        });

        quickView = new HomeQuickView(getActivity());
        treeView.addHeaderView(quickView);
        quickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.getInstance().onEvent(getBaseContext(), "exam_quick_start");
                // An expired user gets the expiry tip instead of the quick-practice screen, and
                // the button log is skipped; the event above is still sent.
                if (getUserLogic().isUserExpired()) {
                    showExpiredTip();
                } else {
                    getStatistics().logHomeButtonClick("快速练习");
                    ActivityUtils.toQuickQuestion(getActivity(), getCurrentCourseId());
                }
            }
        });

        // Adds an 8 dp empty footer, converted to pixels, below the tree.
        UIUtils.addEmptyFooter(treeView, UIUtils.dip2pix(8));
        titleBar.setDelegate(new TitleBar.TitleBarDelegate() {
            @Override
            public void onLeftClick(CheckedTextView v) {
            }

            @Override
            public void onRightClick(CheckedTextView v) {
                getStatistics().logHomeButtonClick("弹出菜单");
                ActivityUtils.toFunctionList(getActivity(), getCourseManager().getCurrentCourseConfig());
                Statistics.getInstance().onEvent(getActivity(), "home_function_list");
            }
        });
        renderBanner();
        renderHomeworkNotification();
    }

    protected void renderBarTitle() {

        if (this.isMultiCourse()) {
            // In multi-course mode the current course config is dereferenced without a null check,
            // so this needs a selected course.
            String courseName = getCurrentCourseConfig().getName();
            titleBar.setTitle(courseName);
        } else {
            CourseSet set = CourseSetManager.getInstance().getCurrentCourseSet();
            if (set != null && !StringUtils.isEmpty(set.getName())) {
                titleBar.setTitle(set.getName());
            } else {
                // Falls back to the default course-name string when there is no course set or its
                // name is empty.
                titleBar.setTitle(R.string.course_name);
            }
        }
    }

    private void initBanner() {
        BannerView.BannerDelegate delegate = new BannerView.BannerDelegate() {

            @Override
            public void onWebClick(String url) {
                ActivityUtils.toWebBrowse(getActivity(), "", url);
            }

            @Override
            public void onMkdsClick() {
                // The current exam is fetched when the banner is clicked. Success opens its detail
                // page, and any API failure opens the exam list instead.
                new MkdsCurrentApi() {
                    @Override
                    protected void onSuccess(MkdsCurrent mkdsCurrent) {
                        super.onSuccess(mkdsCurrent);
                        ActivityUtils.toMkdsDetail(getActivity(), mkdsCurrent);
                    }

                    @Override
                    protected void onFailed(ApiException e) {
                        super.onFailed(e);
                        ActivityUtils.toMkdsList(getActivity());
                    }
                }.call(getActivity());
            }

            @Override
            public void onLectureClick(int lectureId) {
                ActivityUtils.toLectureDetail(UniHomeActivity.this.getActivity(), lectureId, "banner");
            }
        };
        bannerView = new BannerView(getActivity(), delegate);
        treeView.addHeaderView(bannerView);
    }

    private void showHomeMenuDialog() {
        CourseConfig courseConfig = getCourseManager().getCurrentCourseConfig();
        if (courseConfig != null) {
            mContextDelegate.showDialog(HomeMenuDialogFragment.class, HomeMenuDialogFragment.newBundle(courseConfig));
        }
    }

    private void loadDataIfNeeded(int courseId) {
        // A course id of 0 means no course is selected yet, so nothing is requested.
        if (courseId == 0) {
            return;
        }
        loadData(courseId, true);
    }

    @Override
    protected void renderViewWithUser() {

        // Reloads with forceUpdate set, then redraws the quick view and banner for the current
        // user.
        loadData(getCurrentCourseId(), true);
        quickView.render(getUserLogic().isUserExpired());
        renderBanner();
    }

    private void loadData(int courseId, boolean forceUpdate) {
        // Quits quietly until the quiz data is ready or while no course config exists. The
        // config's smart flag picks the filter for the tree request.
        if (!QuizUtils.isQuizReady())
            return;
        CourseConfig courseConfig = getCurrentCourseConfig();
        if (courseConfig == null)
            return;
        loadData(courseId, courseConfig.hasSmart(), forceUpdate);
    }

    /**
     * Every caller in this class passes forceUpdate as true, so each request below redraws its
     * view on success whether or not a cached result existed.
     */
    private void loadData(final int courseId,final boolean hasSmart, final boolean forceUpdate) {
        int userId;
        try {
            // A logged-out user is logged as an error and nothing is requested.
            userId = getUserLogic().getUserId();
        } catch (NotLoginException e) {
            L.e(this, e);
            return;
        }

        // The request shows LoadingDataDialog while its APIs run, and onFinish dismisses it.
        WebRequest request = new WebRequest(new WebRequestEmptyCallback() {
            @Override
            public void onFinish() {
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }) {
            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return LoadingDataDialog.class;
            }
        };

        // 加载考点树
        request.addApi(new ListCategoriesApi(courseId, hasSmart ? ListCategoriesApi.Filter.SMART : null) {
            // Becomes true only when no local tree is cached; onSuccess then renders even when
            // forceUpdate is false.
            boolean needRenderView = false;

            @Override
            protected void afterDecode(List<Keypoint> rst) {
                super.afterDecode(rst);
                // Each decoded tree is stored locally under the request URL and course id, which
                // is also where getCachedResult looks.
                getKeypointLogic().saveKeypointTree(getUrl(), courseId, CacheConst.KEY_KEYPOINT_TREE, rst);
            }

            @Override
            public List<Keypoint> getCachedResult() {
                List<Keypoint> cachedResult = getKeypointLogic().getKeypointTreeFromLocal(getUrl(), courseId, CacheConst.KEY_KEYPOINT_TREE);
                if (cachedResult == null) {
                    needRenderView = true;
                }
                return cachedResult;
            }

            @Override
            protected void onSuccess(List<Keypoint> rst) {
                if (needRenderView || forceUpdate) {
                    renderKeypoints(rst);
                }
            }
        }).addApi(new GetSimpleUserReportApi(courseId, userId) {
            // Same cache-miss flag as the tree request, but it uses the parent class's cache
            // lookup.
            boolean needRenderView = false;

            @Override
            public SimpleUserReport getCachedResult() {
                SimpleUserReport cachedResult = super.getCachedResult();
                if (cachedResult == null) {
                    needRenderView = true;
                }
                return cachedResult;
            }

            @Override
            protected void onSuccess(SimpleUserReport simpleUserReport) {
                if (needRenderView || forceUpdate) {
                    // The report view takes the exam countdown from QuizUtils, along with the
                    // exercise-day count from the report.
                    reportView.renderUserReport(simpleUserReport, QuizUtils.getExamCountDown(), simpleUserReport.getExerciseDay());
                }
            }
        }).addApi(new GetHomeMenuApi(courseId){
        });
        request.call(getActivity());
    }

    private void renderKeypoints(List<Keypoint> result) {
        if (result != null) {
            // The old adapter is detached before the quick header's height is changed and a fresh
            // adapter is built.
            treeView.setAdapter(null);
            if (getCurrentCourseConfig().hasQuick()) {
                quickView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                // A height of one pixel hides the quick header while keeping it in the list, so
                // the header positions stay the same.
                quickView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            adapter = new SubjectAdapter(getActivity(),subjectItemViewDelegate);
            adapter.setDelegate(adapterDelegate);
            // 恢复考点树展开结构
            String key = KeypointLogic.genTreeStateCacheKey(getLocalClassName(), getCurrentCourseId());
            // The expansion state saved by adapterDelegate under the same per-course key is
            // applied while the tree is built.
            adapter.renderTreeViewAndRestoreTreeExpansion(result, key);
            treeView.setAdapter(adapter);
            // The scroll position can only be restored after the adapter is attached, because it
            // relies on the list's rows.
            getKeypointLogic().tryRestoreTreePosition("home_keypoint_tree_position", treeView);
        }
    }

    protected void renderHomeworkNotification() {
        // The same check runs on create, on resume and on the "notification.homework" broadcast,
        // so the title bar badge follows the logic's current state.
        boolean showNotification = HomeworkNotifyLogic.getInstance().showNotification();
        titleBar.showRightNotification(showNotification);
    }

    /**
     * A nested public static dialog class that the framework can recreate; onBroadcast compares
     * the clicked dialog against this class to send the user to the download page.
     */
    public static class InnerTestForceUpdate extends FbAlertDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.need_update_inner_test_dialog_message);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.goon);
        }
    }


    private void showPracticeDisableTip(boolean expired) {
        if (expired) {
            showExpiredTip();
        } else {
            UIUtils.toast(getActivity(), R.string.tip_cant_exercise_for_outof_range);
        }
    }

    /**
     * Asks whether to continue an unsubmitted exam; a positive click opens mkdsData, and a cancel
     * only logs an event.
     */
    public static class MkdsUnderwayDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.mkds_home_not_submit_tip);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.goon);
        }
    }


    private void checkUnderwayMkds() {
        // The flag is set before the call, so a failed or empty response does not cause a retry on
        // the next resume.
        DataSource.getInstance().getMemStore().setCommon("mkds.check", true);
        new MkdsCurrentApi() {
            @Override
            protected void onSuccess(MkdsCurrent mkdsCurrent) {
                super.onSuccess(mkdsCurrent);
                if (mkdsCurrent == null) {
                    return;
                }
                // Only the first created but unsubmitted exam is stored and prompted; the loop
                // returns right away, so later matches are ignored.
                for (MkdsCurrent.JamsEntity jam : mkdsCurrent.getJams()) {
                    if (jam.getJamCreated() && !jam.getJamSubmitted()) {
                        mkdsData = jam;
                        mContextDelegate.showDialog(MkdsUnderwayDialog.class);
                        return;
                    }
                }
            }
        }.call(getActivity());
    }

    private void checkLatestVersion() {
        new GetVersionInfoApi() {
            @Override
            protected void onSuccess(VersionInfo result) {
                // The fetched version info is stored first. Then the inner-test version is
                // checked, and that check runs only when this outer request succeeds.
                DataSource.getInstance().getPrefStore().setVersionInfo(result);
                new InnerTestVersionApi("PGYER_APP_ID") {
                    @Override
                    protected void onSuccess(InnerTestVersion info) {
                        // A result of exactly 1 from getLatestVersion counts as needing an update;
                        // any other value leaves everything unchanged.
                        boolean isNeedUpdate = (UpdateVersionUtils.getLatestVersion(info) == 1) ? true : false;
                        if (isNeedUpdate) {
                            // Setting the inherited flag blocks the normal release-update dialog,
                            // and the forced dialog is skipped while an update dialog is already
                            // showing.
                            isForbidReleaseUpdateDialog = true;
                            if (!isUpdateDialogShowing()) {
                                mContextDelegate.showDialog(InnerTestForceUpdate.class);
                            }
                        }
                    }
                }.call(getActivity());
            }

            @Override
            protected void onFailed(ApiException e) {
                L.e(this, e);
            }
        }.call(getActivity());
    }
}
