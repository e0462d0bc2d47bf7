/*
 * Connects StudyRoomOrderActivity's two @BindView fields to views in its layout and clears them
 * again. The constructor looks up list_container as a plain View and list_view as a RecyclerView.
 * Each lookup is a required one that is given the quoted field name. unbind nulls the stored
 * target before clearing the fields, so a second call finds null and throws IllegalStateException.
 */
package com.vallenix.android.module.studyroom.order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.module.studyroom.R;

import unnamed.ViewBindingUtils;

public class StudyRoomOrderActivity_ViewBinding implements Unbinder {

    public StudyRoomOrderActivity target;

    @UiThread
    public StudyRoomOrderActivity_ViewBinding(StudyRoomOrderActivity target, View source) {
        this.target = target;

        target.listContainer = ViewBindingUtils.findRequiredView(source, R.id.list_container, "field 'listContainer'");
        target.recyclerView = ViewBindingUtils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyRoomOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listContainer = null;
        target.recyclerView = null;
    }
}
