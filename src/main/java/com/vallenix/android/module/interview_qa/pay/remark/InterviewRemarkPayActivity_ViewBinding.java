/*
 * Binds and clears the view fields of InterviewRemarkPayActivity. The constructor finds
 * R.id.recycler_view in source as a RecyclerView and stores it on the target. unbind nulls both
 * the field and the target reference, and a second call throws IllegalStateException.
 */
package com.vallenix.android.module.interview_qa.pay.remark;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.module.interview_qa.R;

import unnamed.ViewFinder;

public class InterviewRemarkPayActivity_ViewBinding implements Unbinder {
    public InterviewRemarkPayActivity target;

    @UiThread
    public InterviewRemarkPayActivity_ViewBinding(InterviewRemarkPayActivity target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InterviewRemarkPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
