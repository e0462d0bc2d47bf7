/*
 * Fills the item view's title, description and tree-indicator fields from views found by id in the
 * source view, and unbind sets all three back to null.
 */
package com.vallenix.android.question.common.report;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class ExerciseCapacityItemView_ViewBinding implements Unbinder {

    private ExerciseCapacityItemView target;

    public ExerciseCapacityItemView_ViewBinding(final ExerciseCapacityItemView target, View source) {
        this.target = target;
        target.textTitle = ViewFinder.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textDesc = ViewFinder.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
        target.indicator = ViewFinder.findRequiredViewAsType(source, R.id.tree_level_indicator, "field 'indicator'", TreeLevelIndicator.class);
    }

    @Override
    public void unbind() {
        ExerciseCapacityItemView target = this.target;
        // target is nulled before the fields are cleared, so any later unbind call fails at once
        // with IllegalStateException instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.textDesc = null;
        target.indicator = null;
    }
}
