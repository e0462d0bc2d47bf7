/*
 * Binds the eighteen views of EssayExerciseReportActivity by resource id and releases them again.
 * The constructor looks up each id in the source view and casts it to the field's declared type.
 * It must run before the activity reads any bound field. unbind clears the same fields, and it may
 * be called only once per binding.
 */
package com.vallenix.android.essay.feature.exercise.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.question.view.report.ReportDetailPanel;
import com.vallenix.android.business.question.view.report.ReportScorePanel;
import com.vallenix.android.essay.feature.exercise.report.capacity.CapacityPanel;
import com.vallenix.android.mkds.view.JamMemberReportBanner;
import com.vallenix.android.question.common.report.view.SolutionBar;
import com.vallenix.android.ui.ExpandableCardView;

import unnamed.R;
import unnamed.ViewFinder;

public class EssayExerciseReportActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled. It is set to null on unbind, which marks this
     * binding as used up.
     */
    private EssayExerciseReportActivity target;

    /**
     * Each lookup passes the quoted field name along with the id and the expected class. The field
     * then holds the found view, typed as that class.
     */
    public EssayExerciseReportActivity_ViewBinding(EssayExerciseReportActivity target, View source) {
        this.target = target;

        target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.scrollView = ViewFinder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.titleContainer = ViewFinder.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
        target.reportScorePanel = ViewFinder.findRequiredViewAsType(source, R.id.report_score_panel, "field 'reportScorePanel'", ReportScorePanel.class);
        // The layout id report_below_score_panel is stored in the field belowReportScoreContainer,
        // so the id and field names differ here.
        target.belowReportScoreContainer = ViewFinder.findRequiredViewAsType(source, R.id.report_below_score_panel, "field 'belowReportScoreContainer'", ViewGroup.class);
        target.memberReportBanner = ViewFinder.findRequiredViewAsType(source, R.id.member_report_banner, "field 'memberReportBanner'", JamMemberReportBanner.class);
        target.reportDetailPanel = ViewFinder.findRequiredViewAsType(source, R.id.report_detail_panel, "field 'reportDetailPanel'", ReportDetailPanel.class);
        target.videoCardView = ViewFinder.findRequiredViewAsType(source, R.id.video_card_view, "field 'videoCardView'", ExpandableCardView.class);
        target.examStatusContainer = ViewFinder.findRequiredViewAsType(source, R.id.exam_status_container, "field 'examStatusContainer'", LinearLayout.class);
        target.examStatusTitleView = ViewFinder.findRequiredViewAsType(source, R.id.exam_status_title_view, "field 'examStatusTitleView'", TextView.class);
        target.examStatusDetailView = ViewFinder.findRequiredViewAsType(source, R.id.exam_status_detail_view, "field 'examStatusDetailView'", TextView.class);
        target.examStatusItemsContainer = ViewFinder.findRequiredViewAsType(source, R.id.exam_status_items_container, "field 'examStatusItemsContainer'", LinearLayout.class);
        target.capacityContainer = ViewFinder.findRequiredViewAsType(source, R.id.capacity_container, "field 'capacityContainer'", LinearLayout.class);
        target.capacityPanel = ViewFinder.findRequiredViewAsType(source, R.id.capacity_panel, "field 'capacityPanel'", CapacityPanel.class);
        target.advertContainer = ViewFinder.findRequiredViewAsType(source, R.id.advert_container, "field 'advertContainer'", FrameLayout.class);
        target.reportDetailView = ViewFinder.findRequiredViewAsType(source, R.id.report_detail_view, "field 'reportDetailView'", TextView.class);
        target.bottomBar = ViewFinder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", SolutionBar.class);
        target.loadFailedView = ViewFinder.findRequiredViewAsType(source, R.id.load_failed_view, "field 'loadFailedView'", TextView.class);
    }

    public void unbind() {
        EssayExerciseReportActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding lets go of the activity before the activity's own fields are cleared.
        this.target = null;

        // Every field that the constructor set is nulled, so the activity stops referencing these
        // views. Any use of them after this point sees null.
        target.titleBar = null;
        target.scrollView = null;
        target.titleContainer = null;
        target.reportScorePanel = null;
        target.belowReportScoreContainer = null;
        target.memberReportBanner = null;
        target.reportDetailPanel = null;
        target.videoCardView = null;
        target.examStatusContainer = null;
        target.examStatusTitleView = null;
        target.examStatusDetailView = null;
        target.examStatusItemsContainer = null;
        target.capacityContainer = null;
        target.capacityPanel = null;
        target.advertContainer = null;
        target.reportDetailView = null;
        target.bottomBar = null;
        target.loadFailedView = null;
    }
}
