/*
 * Binds the fragment's recyclerView field to the RecyclerView with id recycler_view under the
 * given root view.
 */
package com.vallenix.android.uni.activity.papers.label;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;

import unnamed.ViewFinder;

public class LabelsFragment_ViewBinding implements Unbinder {
    private LabelsFragment target;

    public LabelsFragment_ViewBinding(LabelsFragment target, View source) {
        this.target = target;
        target.recyclerView = ViewFinder.find(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}
