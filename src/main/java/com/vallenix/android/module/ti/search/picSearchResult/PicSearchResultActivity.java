/*
 * Shows search results for one picture. It displays a rounded thumbnail and hosts a result
 * fragment chosen by course type. Its title-bar button opens feedback once a question id exists.
 * The picture path and course come in as request parameters and go to the fragment, the picture
 * viewer and feedback. questionId is filled through setQuestionId. The picture file is deleted
 * when the screen finishes.
 */
package com.vallenix.android.module.ti.search.picSearchResult;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.ti.search.home.SearchBaseFragment;
import com.vallenix.android.module.ti.search.home.SearchCommonQuestionFragment;
import com.vallenix.android.module.ti.search.home.SearchQuestionFragment;
import com.vallenix.android.router.annotation.RequestParam;

import unnamed.CenterCropTransform;
import unnamed.RoundedCornersTransform;
import unnamed.ImageOptions;
import unnamed.R;
import unnamed.PicSearchNavigator;
import unnamed.CourseUtils;
import unnamed.FragmentAnimations;
import unnamed.DimenUtils;
import unnamed.FileHelper;
import unnamed.ToastHelper;
import unnamed.ImageLoader;

public class PicSearchResultActivity extends BaseActivity implements TitleBar.OnRightClickListener {
    @BindView
    TitleBar titleBar;
    @BindView
    FrameLayout content;
    @BindView
    ImageView ivQuestionPic;

    @RequestParam
    private String imagePath;
    @RequestParam
    private String tiCourse;

    /**
     * Null until setQuestionId is called, and onRightClick refuses feedback while it is null or 0.
     */
    private Long questionId;

    private SearchBaseFragment resultFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Center-crops first and then rounds the corners by 6dp, so the rounding applies to the
        // cropped square.
        ImageLoader.with(this).load(imagePath).apply(new ImageOptions().transforms(new CenterCropTransform(), new RoundedCornersTransform(DimenUtils.dpToPx(6F)))).into(ivQuestionPic);
        // Tapping the thumbnail opens the full picture from the same path.
        ivQuestionPic.setOnClickListener(this::showPicDetail);

        // Question courses get SearchQuestionFragment, and all others get
        // SearchCommonQuestionFragment. Both receive the same course, flags and image path.
        if (CourseUtils.isQuestionCourse(tiCourse)) {
            resultFragment = SearchQuestionFragment.newInstance(tiCourse, 2, true, imagePath);
        } else {
            resultFragment = SearchCommonQuestionFragment.newInstance(tiCourse, 2, true, imagePath);
        }
        // Placed into the content frame declared in the layout.
        FragmentAnimations.addFragment(getSupportFragmentManager(), resultFragment, R.id.content, 0, false);
        titleBar.setRightImage(R.drawable.ti_feedback);
        titleBar.setListener(this);
    }

    private void showPicDetail(View view) {
        PicSearchNavigator.showPicture(this, imagePath);
    }

    /**
     * The only writer of questionId in this class; feedback stays unavailable until it is called
     * with a non-zero id.
     */
    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    @Override
    public void onRightClick() {
        // Null and 0 both count as "no result yet"; the user is asked to wait instead.
        if (questionId == null || questionId == 0) {
            ToastHelper.show(R.string.ti_please_wait_then_feedback);
        } else {
            PicSearchNavigator.toFeedback(this, imagePath, tiCourse, this.questionId);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picture file is deleted when this screen ends (not when it is recreated), so
        // imagePath is only valid while it is alive.
        if (isFinishing()) {
            FileHelper.delete(imagePath);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ti_pic_search_result_activity;
    }
}
