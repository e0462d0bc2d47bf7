/*
 * FbListAdapter subclass that creates a LectureAllItemView for each new row and, on every bind,
 * passes it the Lecture at that position to render; getReuseId supplies the layout id as the
 * adapter's row type.
 */
package com.vallenix.truman.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.uni.R;
import com.vallenix.truman.data.Lecture;

/**
 * The lectures on sale, one LectureAllItemView per row.
 */
public class LectureAllAdapter extends FbListAdapter<Lecture> {

    public LectureAllAdapter(FbActivity activity) {
        super(activity);
    }

    @Override
    protected int getReuseId() {
        return R.layout.adapter_lecture_all_item;
    }

    @Override
    protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Builds the row in code, so the inflater and convertView arguments go unused.
        return new LectureAllItemView(context);
    }

    /**
     * The cast holds because newView only ever returns LectureAllItemView.
     */
    @Override
    protected void bindView(int position, View view) {
        ((LectureAllItemView) view).renderLecture(getItem(position));
    }
}
