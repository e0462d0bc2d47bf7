/*
 * Fills ExerciseReportFooter's capacity-panel and advert-container fields from views found by id,
 * typed as CapacityPanel and FrameLayout.
 */
package com.vallenix.android.question.common.report;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class ExerciseReportFooter_ViewBinding implements Unbinder {

    private ExerciseReportFooter target;

    public ExerciseReportFooter_ViewBinding(final ExerciseReportFooter target, View source) {
        this.target = target;
        target.capacityPanel = ViewFinder.findRequiredViewAsType(source, R.id.capacity_panel, "field 'capacityPanel'", CapacityPanel.class);
        target.advertContainer = ViewFinder.findRequiredViewAsType(source, R.id.report_advert, "field 'advertContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ExerciseReportFooter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw, and the two fields are then released
        // so the footer no longer holds those views.
        this.target = null;

        target.capacityPanel = null;
        target.advertContainer = null;
    }
}
