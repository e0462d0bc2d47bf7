/*
 * Binds the report fragment's five own views by id once the base binding has filled the inherited
 * ones, and clears them again on unbind. The target reference doubles as the "still bound" flag.
 */
package com.vallenix.android.uni.feature.mkds.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.magic.MagicScrollView;
import com.vallenix.android.uni.feature.mkds.view.MkdsReportHeader;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment_ViewBinding;
import com.vallenix.android.uni.ui.report.ReportTitleView;
import com.live.puzzle.R;

import unnamed.ViewBindingUtils;

public class UnionJamReportFragment_ViewBinding extends BaseExerciseReportFragment_ViewBinding {
    private UnionJamReportFragment target;

    @UiThread
    public UnionJamReportFragment_ViewBinding(UnionJamReportFragment target, View source) {
        // The base binding runs first, so inherited fields are set before this class assigns its
        // own.
        super(target, source);

        this.target = target;

        target.scrollView = ViewBindingUtils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MagicScrollView.class);
        target.reportBar = ViewBindingUtils.findRequiredViewAsType(source, R.id.report_bar, "field 'reportBar'", TitleBar.class);
        target.reportContainer = ViewBindingUtils.findRequiredViewAsType(source, R.id.report_container, "field 'reportContainer'", FrameLayout.class);
        target.titleView = ViewBindingUtils.findRequiredViewAsType(source, R.id.report_title, "field 'titleView'", ReportTitleView.class);
        target.header = ViewBindingUtils.findRequiredViewAsType(source, R.id.header, "field 'header'", MkdsReportHeader.class);
    }

    /**
     * A second call throws because target is nulled on the first. Own fields are cleared before
     * super.unbind so the base class then releases the inherited ones.
     */
    @Override
    public void unbind() {
        UnionJamReportFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scrollView = null;
        target.reportBar = null;
        target.reportContainer = null;
        target.titleView = null;
        target.header = null;

        super.unbind();
    }
}
