/*
 * A row in the shared detail-item layout. bind puts the user's score and the full mark, each
 * passed through ScoreFormatter, into one formatted string resource. The title is fixed in the
 * constructor.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.gwy.mkjxk.data.JamAnalysisLessonDetail;

import unnamed.R;
import unnamed.ScoreFormatter;

/**
 * The user's mock-exam score against the full mark.
 */
public class ScoreItemView extends LinearLayout {

    private final TextView statusView;

    public ScoreItemView(Context context) {
        this(context, null);
    }

    public ScoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mkds_jam_detail_item_view, this);
        ((TextView) findViewById(R.id.item_title)).setText(R.string.mkjxk_score_title);
        statusView = findViewById(R.id.item_status);
    }

    public void bind(JamAnalysisLessonDetail detail) {
        // Fills the format string's two arguments in order: first the formatted score, then the
        // formatted full mark. For a score of 78.5 out of 100, those two values go in that order.
        statusView.setText(getResources().getString(R.string.mkjxk_score_value,
                ScoreFormatter.format(detail.getScore()), ScoreFormatter.format(detail.getFullMark())));
    }
}
