/*
 * Connects the four TextViews of a scholarship list row to their ItemHolder fields, and unbind()
 * nulls those fields again.
 */
package com.vallenix.android.module.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

import unnamed.ViewFinder;

public final class ScholarshipActivity$ItemHolder_ViewBinding implements Unbinder {

    private ScholarshipActivity.ItemHolder  target;

    /**
     * Each lookup fails if the view is missing or has the wrong type. The quoted string names the
     * field in that failure message.
     */
    public ScholarshipActivity$ItemHolder_ViewBinding(ScholarshipActivity.ItemHolder itemHolder, View view) {
        this.target = itemHolder;
        itemHolder.title = ViewFinder.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        itemHolder.time = ViewFinder.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
        itemHolder.count = ViewFinder.findRequiredViewAsType(view, R.id.count, "field 'count'", TextView.class);
        itemHolder.status = ViewFinder.findRequiredViewAsType(view, R.id.status, "field 'status'", TextView.class);
    }

    /**
     * A second call throws, because target is cleared on the first call. Otherwise it drops every
     * view reference the holder kept.
     */
    @Override
    public void unbind() {
        ScholarshipActivity.ItemHolder itemHolder = this.target;
        if (itemHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        itemHolder.title = null;
        itemHolder.time = null;
        itemHolder.count = null;
        itemHolder.status = null;
    }
}
