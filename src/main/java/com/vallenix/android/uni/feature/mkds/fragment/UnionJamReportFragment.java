/*
 * Renders the combined xingce and shenlun report for one mock exam and builds the share payload
 * for it. onActivityCreated copies the xingce score, the Jam and the position report out of the
 * arguments before handing control to the base class. showReport then stores the report, derives
 * the shenlun score, and fills the title bar, the optional title block, the header sections and,
 * when the exam offers one, a member report entry. getShareInfo reads the same fields later. It
 * therefore depends on showReport having already stored a non-null report and Jam and computed
 * scoreGap.
 */
package com.vallenix.android.uni.feature.mkds.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.question.data.report.ExerciseReport;
import com.vallenix.android.common.ui.magic.MagicScrollView;
import com.vallenix.android.gwy.mkds.data.Jam;
import com.vallenix.android.gwy.mkds.data.JamPositionReport;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.utils.ShareUtils;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.uni.feature.mkds.view.MkdsReportHeader;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;
import com.vallenix.android.uni.ui.report.ReportTitleView;
import com.live.puzzle.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.CourseManager;
import unnamed.EventTracker;
import unnamed.HostConfig;
import unnamed.LoadFailureHelper;
import unnamed.MemberManager;
import unnamed.Route;
import unnamed.Router;
import unnamed.ScoreFormatter;
import unnamed.ShareChannelConfig;
import unnamed.UserManager;
import unnamed.WebBrowser;

public class UnionJamReportFragment extends BaseExerciseReportFragment {

    @BindView
    protected MkdsReportHeader header;
    @BindView
    protected MagicScrollView scrollView;
    @BindView
    protected TitleBar reportBar;
    @BindView
    protected FrameLayout reportContainer;
    @BindView
    protected ReportTitleView titleView;

    /**
     * Total score minus this value becomes scoreGap in showReport. Both feed the share
     * description.
     */
    private double xingceScore = 0;
    private double scoreGap = 0;
    private Jam jam;
    private JamPositionReport positionReport;

    /**
     * Packs the four values under the keys that onActivityCreated and shouldShowReportBar read
     * back. The key strings must stay in sync with those readers.
     */
    public static UnionJamReportFragment newInstance(double xingceScore, Jam jam, JamPositionReport jamPositionReport, int from) {
        UnionJamReportFragment fragment = new UnionJamReportFragment();

        Bundle bundle = new Bundle();
        bundle.putDouble("xingceScore", xingceScore);
        bundle.putParcelable("mkds.data", jam);
        bundle.putParcelable("mkds.position.score", jamPositionReport);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mkds_union_report_activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        xingceScore = getArguments().getDouble("xingceScore");
        jam = getArguments().getParcelable("mkds.data");
        positionReport = getArguments().getParcelable("mkds.position.score");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showReport(ExerciseReport report) {
        exerciseReport = report;

        // On a missing report or Jam this shows the failure view, hides the share button and
        // returns before scoreGap is computed. scoreGap then keeps its previous value.
        if (exerciseReport == null || jam == null) {
            showLoadFailure();
            return;
        }

        // the shenlun score is the total minus the xingce score
        scoreGap = exerciseReport.getScore() - xingceScore;

        reportBar.setTitle("行测申论总体情况");
        reportBar.setRightButtonVisible(true);
        reportBar.setBarClickListener(new TitleBar.BarClickListener() {
            @Override
            public void onRightClick() {
                share();
            }
        });

        String targetStr = jam.getSubject();
        String DescStr = jam.getEnrollShareText();
        // The title block is shown only when both the subject and the enroll share text are
        // non-empty. Otherwise it collapses.
        if (TextUtils.isEmpty(targetStr) || TextUtils.isEmpty(DescStr)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            String title = getResources().getString(R.string.jam_print_report_title);
            String subTitle = getResources().getString(R.string.jam_print_report_subtitle);
            titleView.setContent(title, targetStr, subTitle, DescStr);
        }
        // This is deferred with post so it runs after the pending layout pass. The title's
        // measured height is only known then. Scrolling down by that height puts the header at the
        // top, with the title just above it.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (titleView.getVisibility() == View.VISIBLE) {
                    scrollView.scrollTo(0, titleView.getHeight());
                } else {
                    scrollView.scrollToTop();
                }
            }
        });

        header.renderScore(exerciseReport);
        header.renderRank(exerciseReport);
        header.renderPositionReport(positionReport);
        header.renderExtra(null);

        // This overrides the visible state set above. The final share-button visibility depends on
        // the launch source in the arguments.
        reportBar.setRightButtonVisible(shouldShowReportBar());
        // Hides the report button inherited from the base fragment.
        reportButton.setVisibility(View.GONE);

        if (jam.hasMemberReport()) {
            String memberRef = CourseManager.getInstance().getCoursePrefix(getTiCourse());
            // Holding either the xingce or the shenlun membership counts as a member. The value is
            // captured here, so a later click acts on the state from when the report was shown.
            boolean isMember = MemberManager.getInstance().isMember("xingce") || MemberManager.getInstance().isMember("shenlun");
            String buttonText = isMember ? "立即查看" : "开通会员";
            header.renderMemberEntry("会员专属模考报告"
                    , "全方面数据分析 多维度分数排行"
                    , buttonText
                    , () -> handleMemberClick(isMember, memberRef)
            );
        }
    }

    /**
     * Members open the web report directly. Everyone else is routed to the member center under the
     * course prefix, tagged with a source string that embeds the Jam id. Both paths then log the
     * same event with is_member as 1 or 0.
     */
    private void handleMemberClick(boolean isMember, String memberRef) {
        if (isMember) {
            WebBrowser.open(getActivity(), "会员模考报告", getReportUrl());
        }
        else {
            Route request = new Route.Builder()
                    .uri(String.format("/%s/member/center", memberRef))
                    .addParam("fb_source", String.format("jam_memberpaper_union_%s", jam.getId()))
                    .build();
            Router.getInstance().open(getActivity(), request);
        }

        Map<String, String> statisticParams = new HashMap<>();
        statisticParams.put("is_member", isMember ? "1" : "0");
        statisticParams.put("type", "联合");
        EventTracker.track(10010603L, new Object[]{statisticParams});
    }

    /**
     * Builds the member report address from the web host, the current user id and the Jam id.
     */
    private String getReportUrl() {
        return String.format("%s/mockreport/union.html?uid=%s&jamId=%s"
                , HostConfig.getWebHost()
                , UserManager.getInstance().getUserId()
                , jam.getId());
    }

    /**
     * Returns false only when arguments exist and "from" equals 21. Missing arguments leave the
     * button shown.
     */
    private boolean shouldShowReportBar() {
        return !(getArguments() != null && getArguments().getInt("from") == 21);
    }

    private void showLoadFailure() {
        LoadFailureHelper.show((ViewGroup) reportContainer, (CharSequence) getString(R.string.load_data_fail));
        reportBar.setRightButtonVisible(false);
    }

    /**
     * Description example: with xingce 80 and a total of 150, shenlun shows as 70. The doubled %%
     * yields a literal percent sign after the rank. Types 0 to 3 share one jump link. Type 4 also
     * gets text made of a hashtagged subject, the description and a link. Other types get neither.
     * Type 5 adds copy text and a native url, asks ShareUtils to load info keyed by the report's
     * Jam id, and then recomputes the image url with false instead of true.
     */
    @Override
    public ShareInfo getShareInfo(int type) throws ApiException {
        String title = String.format("%s－做题上课一站式服务平台", getString(R.string.app_name));
        String desc = String.format("我在%s中行测%s分，申论%s分，击败%s%%考生。", jam.getSubject(),  ScoreFormatter.format(this.xingceScore),  ScoreFormatter.format(this.scoreGap),  ScoreFormatter.format(exerciseReport.getScoreRank()));

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setDescription(desc);

        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                shareInfo.setJumpUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.android.app");
                break;
            case 4:
                String weiboText = String.format("#%s#", jam.getSubject())
                        + desc
                        + "http://www.share.example/xingce?url_type=39&object_type=webpage&pos=1";
                shareInfo.setText(weiboText);
                shareInfo.setJumpUrl("http://www.share.example/xingce?url_type=39&object_type=webpage&pos=1");
                break;
            default:
                break;
        }

        shareInfo.setImageUrl(ShareUtils.getShareImageUrl(exerciseReport.getShareUrl(), true));

        if (type == 5) {
            shareInfo.setJumpText(Utils.getApp().getString(R.string.share_copy_without_route));
            if (getArguments() != null) {
                shareInfo.setNativeUrl(getArguments().getString("url"));
            }
            ShareUtils.loadShareInfo(getTiCourse(), shareInfo
                    , new ShareUtils.RequestBody(1).add("jamId", exerciseReport.getJamStat().getJamId()));
            shareInfo.setImageUrl(ShareUtils.getShareImageUrl(exerciseReport.getShareUrl(), false));
        }

        return shareInfo;
    }

    @Override
    public int[] getShareChannels() {
        return ShareChannelConfig.getInstance().getChannels();
    }

    @Override
    public String getShareText(ShareInfo shareInfo) {
        return null;
    }
}
