/*
 * Inflates the lecture card layout into this view once, on construction. Each bind sets the text
 * to the given lecture's title field, so the same card can be bound again to another lecture.
 */
package com.vallenix.android.moment.lecture;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.moment.R;

/**
 * A lecture as a card in a post: its title.
 */
public class LectureContentView extends LinearLayout {

    private final TextView titleView;

    public LectureContentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.moment_lecture_content_view, this, true);
        titleView = findViewById(R.id.lecture_title);
    }

    public void bind(Lecture lecture) {
        titleView.setText(lecture.title);
    }
}
