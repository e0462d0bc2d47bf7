/*
 * Compound LinearLayout that fills itself from a fixed no-task layout. The shorter constructors
 * chain down to the three-argument one, so inflation and ButterKnife binding run whether the view
 * is created in code or from XML.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import unnamed.R;

public class NoTaskItemView extends LinearLayout {

    public NoTaskItemView(Context context) {
        this(context, null);
    }

    public NoTaskItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this view before
        // ButterKnife.bind looks them up.
        LayoutInflater.from(context).inflate(R.layout.mkds_jam_detail_no_task_item_view, this);
        ButterKnife.bind(this);
    }

}
