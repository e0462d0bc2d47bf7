/*
 * Feeds UserHomework items into HomeworkItemView rows, telling each row whether it is the last
 * one.
 */
package com.vallenix.android.uni.feature.homework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.uni.feature.homework.data.UserHomework;

/**
 * Rows of the homework list; the last row has no divider.
 */
public class HomeworkAdapter extends FbListAdapter<UserHomework> {

    public HomeworkAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getReuseId() {
        // There is one row type, so any recycled row can be rebound to any item.
        return 0;
    }

    @Override
    protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return new HomeworkItemView(context);
    }

    /**
     * With 5 items only position 4 gets true, which is the row drawn without a divider.
     */
    @Override
    protected void bindView(int position, View view) {
        ((HomeworkItemView) view).render(getItem(position), position == getCount() - 1);
    }
}
