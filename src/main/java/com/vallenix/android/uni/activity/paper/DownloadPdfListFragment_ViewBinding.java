/*
 * Binds the fragment's recyclerView field to the RecyclerView with id recycler_view under the
 * given root view, with a string naming the field being bound.
 */
package com.vallenix.android.uni.activity.paper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;

import unnamed.ViewFinder;

public class DownloadPdfListFragment_ViewBinding implements Unbinder {
    private DownloadPdfListFragment target;

    public DownloadPdfListFragment_ViewBinding(DownloadPdfListFragment target, View source) {
        this.target = target;
        target.recyclerView = ViewFinder.find(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}
