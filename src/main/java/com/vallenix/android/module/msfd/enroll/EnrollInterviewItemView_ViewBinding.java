/*
 * Binder that copies the four TextViews of EnrollInterviewItemView into its fields by id and
 * clears them again on unbind.
 */
package com.vallenix.android.module.msfd.enroll;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class EnrollInterviewItemView_ViewBinding implements Unbinder {
    private EnrollInterviewItemView target;

    /**
     * Each lookup requires a view with that id in source, typed as a TextView. The quoted field
     * name identifies which field the lookup was for.
     */
    public EnrollInterviewItemView_ViewBinding(EnrollInterviewItemView target, View source) {
        this.target = target;

        target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.timeView = ViewFinder.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
        target.actionView = ViewFinder.findRequiredViewAsType(source, R.id.action, "field 'actionView'", TextView.class);
        target.leftCountView = ViewFinder.findRequiredViewAsType(source, R.id.left_count, "field 'leftCountView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before nulling the fields makes a second unbind do nothing.
        EnrollInterviewItemView target = this.target;
        this.target = null;
        if (target != null) {
            target.titleView = null;
            target.timeView = null;
            target.actionView = null;
            target.leftCountView = null;
        }
    }
}
