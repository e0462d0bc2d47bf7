/*
 * Shows the user report for the current course. On creation, any report that UserReportManager has
 * cached for the course goes into the userReport field. A loader callback then hands back that
 * cache or fetches a new report, stores it, and renders the timestamp, the forecast view and the
 * share button. When a cached report existed, a separate meta request runs, and its result is
 * merged into that same userReport object. The nested share fragment builds its share info lazily
 * from the hosting activity's course id and keeps it for reuse.
 */
package com.vallenix.android.uni.activity.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.data.profile.Quiz;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.business.question.data.report.SimpleUserReportMeta;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.ui.magic.MagicScrollView;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.ui.HeaderTipView;
import com.vallenix.android.uni.ui.report.UserReportForecastView;

import com.vallenix.android.uni.logic.UserLogic;
import unnamed.CourseManager;
import com.vallenix.android.app.ui.dialog.DialogManager;
import unnamed.NetRequestLoaderCallback;
import unnamed.Magic;
import com.vallenix.truman.util.TimeUtils;
import unnamed.LoginExceptionHandler;
import unnamed.ShareInfoApi;
import unnamed.ShareHelper;
import unnamed.ShareSources;
import unnamed.UserReportMetaApi;
import unnamed.ShareUrlUtils;
import unnamed.UserReportManager;

public class UserReportActivity extends BaseCourseActivity {
    @ViewId(R.id.scroll_view)
    private MagicScrollView scrollView;
    @ViewId(R.id.title_bar)
    private TitleBar titleBar;
    @ViewId(R.id.timestamp)
    private TextView timestampView;
    @ViewId(R.id.header_tip)
    private HeaderTipView headerTipView;
    @ViewId(R.id.forecast)
    private UserReportForecastView forecastView;
    private SimpleUserReport userReport;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The cached report is read before the loader starts so that getCachedData below can
        // return it; a null here also means no meta request is made.
        userReport = UserReportManager.getInstance().getCachedReport(getCourseId());
        loadUserReport(savedInstanceState);
        // Meta is requested only with a report in hand, because applyReportMeta merges into
        // userReport and skips the merge when the field is null.
        if (null != userReport) {
            loadReportMeta();
        }
    }

    private void initViews() {
        // The forecast view's magics are registered with the scroll view once, before any report
        // is rendered.
        for (Magic magic : this.forecastView.getMagics()){
            scrollView.addMagic(magic);
        }
        timestampView.setBackgroundResource(2131099754);
        timestampView.setTextColor(getResources().getColor(R.color.text_44c599));
    }

    private void loadUserReport(Bundle savedInstanceState) {
        // The callback keeps no report of its own: getCachedData and setupData read and write the
        // userReport field, and displayData renders whatever that field holds.
        getSupportLoaderManager().initLoader(7, savedInstanceState,
                new NetRequestLoaderCallback<SimpleUserReport>() {
                    @Override
                    public SimpleUserReport getCachedData() {
                        return userReport;
                    }

                    @Override
                    public void setupData(SimpleUserReport result) {
                        userReport = result;
                    }

                    @Override
                    public SimpleUserReport fetchData() throws Exception {
                        SimpleUserReport report = UserReportManager.getInstance().fetchReport(getCourseId());
                        return report;
                    }

                    @Override
                    public DialogManager dialogManager() {
                        return dialogManager;
                    }

                    // LoadingDataDialog is shown through the activity's dialogManager when loading
                    // starts and dismissed when it finishes, whether loading succeeded or not.
                    @Override
                    public void onLoadStart() {
                        dialogManager.show(LoadingDataDialog.class);
                    }

                    @Override
                    public void onLoadFinish(boolean success) {
                        dialogManager.dismiss(LoadingDataDialog.class);
                    }

                    @Override
                    public Class<? extends FbDialogFragment> loadingDataDialogClass() {
                        return null;
                    }

                    @Override
                    public void displayData() {
                        showUserReport(userReport);
                    }
                });
    }

    /**
     * The timestamp line is the formatted update time; when the logged-in user has a quiz, a
     * second line naming the quiz is appended after a newline.
     */
    private void showUserReport(SimpleUserReport report) {
        String timestampText = getString(R.string.report_timestamp,
                TimeUtils.formatDate(report.getUpdatedTime()));
        Quiz quiz = UserLogic.getInstance().getUserInfo().getQuiz();
        if (null != quiz) {
            timestampText += "\n" + getString(R.string.user_report_quiz_intro, quiz.getName());
        }
        timestampView.setText(timestampText);
        // The right title-bar button appears only when the report has a forecast score, and
        // clicking it opens UserReportShareFragment.
        titleBar.setRightVisible(report.hasForecastScore());

        titleBar.setListener(new TitleBar.TitleBarListener() {
            @Override
            public void onRightClick() {
                dialogManager.showDialog(UserReportShareFragment.class);
            }
        });

        forecastView.render(report);

        // The header tip is hidden just before the post. The posted runnable takes the VISIBLE
        // branch only if the tip is shown again before it runs; otherwise the view scrolls to the
        // top.
        headerTipView.setVisibility(View.GONE);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (headerTipView.getVisibility() == View.VISIBLE) {
                    // Scrolling by the tip's height puts the tip just above the visible area.
                    scrollView.scrollTo(0, headerTipView.getHeight());
                } else {
                    scrollView.scrollToTop();
                }
            }
        });
    }

    /**
     * Requests report meta for the course and the logged-in user. The anonymous request routes
     * onSuccess through applyReportMeta, which still calls the base onSuccess before merging. A
     * NotLoginException goes to LoginExceptionHandler.
     */
    private void loadReportMeta() {
        try {
            new UserReportMetaApi(getCourseId(), UserLogic.getInstance().getUserId()) {
                @Override
                public void onSuccess(Object result) {
                    applyReportMeta((SimpleUserReportMeta) result);
                }

                protected void applyReportMeta(SimpleUserReportMeta result) {
                    super.onSuccess(result);
                    if (null != userReport) {
                        userReport.set(result);
                    }
                }
            }.call(getActivity());
        } catch (NotLoginException e) {
            LoginExceptionHandler.handle(this, e);
        }
    }

    /**
     * Share fragment for the report; each instance fetches share info once and reuses it for every
     * platform.
     */
    public static class UserReportShareFragment extends ShareFragment {

        private ShareInfo shareInfo;

        @Override
        public ShareHelper.ShareSource createShareSource(int sharePlatform) {
            return ShareSources.create(() -> loadShareInfo(), sharePlatform);
        }

        /**
         * Returns the stored info when present, and null when the host is not UserReportActivity.
         * Otherwise it fetches share info for the host's course, sets the report image URL from
         * the course id and the shared id, then stores the result. If syncCall throws, shareInfo
         * stays unset, so the next call tries again.
         */
        private ShareInfo loadShareInfo() throws Exception {
            if (null != shareInfo) {
                return shareInfo;
            }
            if (!(getActivity() instanceof UserReportActivity)){
                return null;
            }
            final int courseId = ((UserReportActivity)getActivity()).getCourseId();
            shareInfo = ShareInfoApi.create(CourseManager.getInstance().getCourse(courseId), courseId).syncCall(getHostActivity());
            shareInfo.setImageUrl(ShareUrlUtils.getReportImageUrl(courseId, shareInfo.getSharedId()));
            return shareInfo;
        }
    }

    /**
     * Class used as the key for the progress dialog that the loader shows and dismisses.
     */
    public static class LoadingDataDialog extends ProgressDialogFragment {
    }
}
