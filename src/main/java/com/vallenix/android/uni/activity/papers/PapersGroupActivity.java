/*
 * Hosts a tab bar and a view pager of paper lists for one course, which comes from the route path,
 * with a filter taken from a query parameter. onCreate builds the pager first and then records the
 * course and quiz id as analytics properties. The pager has two pages when the current course
 * shows all papers; otherwise it has one page and the tab bar gets a fixed title.
 * showDownloadPaperPdfGuide lays out a one-time overlay around an anchor view, and a tap on the
 * overlay hides it.
 */
package com.vallenix.android.uni.activity.papers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TabBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;

import unnamed.Analytics;
import unnamed.CourseManager;
import unnamed.DimenUtils;
import unnamed.GuideHelper;
import unnamed.PaperSettings;
import unnamed.PapersPagerAdapter;
import unnamed.QuizManager;
import unnamed.StatisticsManager;

public class PapersGroupActivity extends BaseActivity {
    @BindView
    TabBar tabBar;
    @BindView
    ViewPager viewPager;
    @BindView
    ViewGroup guideContainer;
    @BindView
    View guideTopMask;
    @BindView
    View guideHighLight;
    @BindView
    ImageView guideIcon;

    /**
     * Injected from the route path; passed to the pager adapter and recorded as an analytics
     * property.
     */
    @PathVariable
    String tiCourse;
    @RequestParam
    String filter;
    private PapersPagerAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPager();
        Analytics.setProperty("course", tiCourse);
        Analytics.setProperty("quiz_id", QuizManager.getInstance().getQuizId());
    }

    private void initPager() {
        // True gives two pages; with one page the tab bar shows a single title instead.
        boolean showAllPaper = CourseManager.getInstance().getCourse().showAllPaper();
        pagerAdapter = new PapersPagerAdapter(getSupportFragmentManager(), tiCourse, filter, showAllPaper ? 2 : 1);
        viewPager.setAdapter(pagerAdapter);
        if (!showAllPaper) {
            tabBar.setTitle(getString(2131690450));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages 0 and 1 each log their own event; any other index logs nothing.
                if (i == 0) {
                    StatisticsManager.getInstance().logEvent(PapersGroupActivity.this.getBaseContext(), "fb_func_paper_test_recommend");
                } else if (i == 1) {
                    StatisticsManager.getInstance().logEvent(PapersGroupActivity.this.getBaseContext(), "fb_func_paper_test_all");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        tabBar.setViewPager(viewPager);
    }

    @Override
    public int getLayoutResId() {
        return 2131493930;
    }

    @Override
    public String getPageName() {
        return "paper";
    }

    /**
     * Does nothing for a null anchor or once the guide has been shown; the flag is set before the
     * layout work, so the guide appears at most once.
     */
    public void showDownloadPaperPdfGuide(View anchorView) {
        if (anchorView != null && !PaperSettings.getInstance().isDownloadGuideShown()) {
            PaperSettings.getInstance().markDownloadGuideShown();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideTopMask.getLayoutParams();
            // Mask height is the tab bar height plus the anchor's top plus 10dp, e.g. a 48px bar,
            // a 200px top and 10dp as 30px give 278px.
            layoutParams.height = tabBar.getHeight() + anchorView.getTop() + DimenUtils.dpToPx(10.0F);
            layoutParams = (ConstraintLayout.LayoutParams) guideHighLight.getLayoutParams();
            // The highlight is 20dp shorter than the anchor, e.g. 300px minus 60px at 3x density
            // gives 240px.
            layoutParams.height = anchorView.getHeight() - DimenUtils.dpToPx(20.0F);

            layoutParams = (ConstraintLayout.LayoutParams) guideIcon.getLayoutParams();
            // Reads the highlight height set just above, so this must come after it: 240px minus
            // 25dp (75px) gives a 165px margin.
            layoutParams.topMargin = guideHighLight.getLayoutParams().height - DimenUtils.dpToPx(25.0F);

            GuideHelper.show(this);

            // Shown only after the layout params are adjusted; a tap anywhere in the container
            // dismisses it.
            guideContainer.setVisibility(View.VISIBLE);
            guideContainer.setOnClickListener((v) -> onGuideClick(v));
        }
    }

    /**
     * Hides the overlay and calls GuideHelper.dismiss with the activity.
     */
    private void onGuideClick(View v) {
        guideContainer.setVisibility(View.GONE);
        GuideHelper.dismiss(getActivity());
    }
}
