/*
 * Finds the activity's required FrameLayout container in the given view and assigns it, and
 * unbind() clears it.
 */
package com.vallenix.android.module.wallet;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.mobile.auth.R;

import unnamed.ViewFinder;

public class ScholarshipActivity_ViewBinding implements Unbinder {

    private ScholarshipActivity             target;

    public ScholarshipActivity_ViewBinding(ScholarshipActivity scholarshipActivity, View view) {
        this.target = scholarshipActivity;
        // Throws if no view with this id exists or if it is not a FrameLayout.
        scholarshipActivity.container = ViewFinder.findRequiredViewAsType(view, R.id.container, "field 'container'", FrameLayout.class);
    }

    /**
     * Nulls target first, so a repeated unbind hits the IllegalStateException branch.
     */
    @Override
    public void unbind() {
        ScholarshipActivity scholarshipActivity = this.target;
        if (scholarshipActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        scholarshipActivity.container = null;
    }
}
