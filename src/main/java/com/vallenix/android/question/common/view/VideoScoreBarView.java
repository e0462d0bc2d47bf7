/*
 * Builds a label and a small five-star RatingBar in a horizontal row when it is constructed. bind
 * only stores the episode and course in fields and changes nothing on screen.
 */
package com.vallenix.android.question.common.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Episode;

import unnamed.Course;
import unnamed.R;

/**
 * The row under a question's video that asks the viewer to rate it.
 */
public class VideoScoreBarView extends LinearLayout {

    private Episode episode;
    private Course course;

    public VideoScoreBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        TextView label = new TextView(context);
        label.setText(R.string.video_score_label);
        addView(label);
        // The style is passed as a theme attribute, so the small star size comes from the current
        // theme.
        RatingBar ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        addView(ratingBar);
    }

    public void bind(Episode episode, Course course) {
        this.episode = episode;
        this.course = course;
    }
}
