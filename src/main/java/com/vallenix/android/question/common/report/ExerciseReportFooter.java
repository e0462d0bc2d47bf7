/*
 * Report footer holding a keypoint capacity panel and an advert container. bind fills the panel
 * from the report's keypoints, or hides it when there are none. loadAdvert passes the container
 * and the given list view to ReportAdvertLogic to show the advert.
 */
package com.vallenix.android.question.common.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.business.advert.report.ReportAdvertLogic;
import com.vallenix.android.business.question.data.report.ExerciseReport;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.magic.MagicListView;

import unnamed.CollectionUtils;
import unnamed.R;

public class ExerciseReportFooter extends FbLinearLayout {

    @BindView
    CapacityPanel capacityPanel;
    @BindView
    FrameLayout advertContainer;

    public ExerciseReportFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExerciseReportFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseReportFooter(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(R.layout.question_exercise_report_footer, this);
        // The fields above are bound against this view's inflated children, so this call must come
        // after the inflate.
        ButterKnife.bind(this);
    }

    public void loadAdvert(String biz, ReportAdvertLogic.AdvertInfo advertInfo, MagicListView magicListView) {
        ReportAdvertLogic.showAdvert(biz, advertInfo, advertContainer, magicListView);
    }

    public void bind(ExerciseReport report) {
        bindKeypoints(report);
    }

    private void bindKeypoints(ExerciseReport report) {
        // CollectionUtils.isEmpty decides. When keypoints are present, the list is handed to the
        // panel as it is.
        if (CollectionUtils.isEmpty(report.getKeypoints())) {
            capacityPanel.setVisibility(View.GONE);
        } else {
            capacityPanel.setData(report.getKeypoints());
        }
    }
}
