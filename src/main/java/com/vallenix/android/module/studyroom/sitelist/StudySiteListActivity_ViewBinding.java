/*
 * Connects StudySiteListActivity's three @BindView fields to its layout and clears them again. The
 * constructor performs required lookups of root_container as a ViewGroup, list_view as a
 * RecyclerView and title_bar as a TitleBar, giving each lookup the quoted field name. unbind takes
 * the stored target, sets it to null and then nulls the three fields.
 */
package com.vallenix.android.module.studyroom.sitelist;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.module.studyroom.R;

import unnamed.ViewBindingUtils;

public class StudySiteListActivity_ViewBinding implements Unbinder {

    public StudySiteListActivity target;

    @UiThread
    public StudySiteListActivity_ViewBinding(StudySiteListActivity target, View source) {
        this.target = target;

        target.rootContainer = ViewBindingUtils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", ViewGroup.class);
        target.recyclerView = ViewBindingUtils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
        target.titleBar = ViewBindingUtils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudySiteListActivity target = this.target;
        // After the first unbind the target is null, so a repeated call throws here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootContainer = null;
        target.recyclerView = null;
        target.titleBar = null;
    }
}
