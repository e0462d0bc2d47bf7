/*
 * Binds the activity's title bar by id; unlike the other bindings here, unbind returns quietly
 * when it has already been cleared instead of throwing.
 */
package com.vallenix.android.uni.activity.papers.label;

import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.uni.R;

import unnamed.ViewFinder;

public class LabelsActivity_ViewBinding implements Unbinder {
    private LabelsActivity target;

    public LabelsActivity_ViewBinding(LabelsActivity target, View source) {
        this.target = target;
        target.titleBar = ViewFinder.find(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        LabelsActivity target = this.target;
        if (target == null) return;
        this.target = null;
        target.titleBar = null;
    }
}
