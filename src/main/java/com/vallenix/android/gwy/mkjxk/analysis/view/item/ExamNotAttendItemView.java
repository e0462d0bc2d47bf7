/*
 * A fixed row in the shared detail-item layout, with a title and a not-attended status. Both are
 * set once in the constructor, and there is no bind.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * Tells the user that they did not sit the mock exam this lesson goes through.
 */
public class ExamNotAttendItemView extends LinearLayout {

    public ExamNotAttendItemView(Context context) {
        // Passes null attributes to the two-argument constructor, where the layout is inflated.
        this(context, null);
    }

    public ExamNotAttendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mkds_jam_detail_item_view, this);
        ((TextView) findViewById(R.id.item_title)).setText(R.string.mkjxk_exam_title);
        ((TextView) findViewById(R.id.item_status)).setText(R.string.mkjxk_exam_not_attend);
    }
}
