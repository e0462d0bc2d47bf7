/*
 * Binds the report button of a BaseExerciseReportFragment to the view with id report_button inside
 * the given source view, and clears that field again on unbind.
 */
package com.vallenix.android.uni.fragment.base;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;

import unnamed.ViewFinder;

/**
 * Binds the report button of a report page.
 */
public class BaseExerciseReportFragment_ViewBinding implements Unbinder {
    private BaseExerciseReportFragment target;

    public BaseExerciseReportFragment_ViewBinding(BaseExerciseReportFragment target, View source) {
        this.target = target;
        target.reportButton = ViewFinder.findRequiredView(source, R.id.report_button, "field 'reportButton'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseExerciseReportFragment target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.reportButton = null;
    }
}
