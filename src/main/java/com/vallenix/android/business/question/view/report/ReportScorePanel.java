/*
 * Inflates a fixed layout into a vertical panel and fills its three text views from setScore,
 * formatting both numbers through ScoreFormatter.
 */
package com.vallenix.android.business.question.view.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;
import unnamed.ScoreFormatter;

/**
 * The big score at the top of a report: a label, the score, and the full mark.
 */
public class ReportScorePanel extends LinearLayout {

    public ReportScorePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.report_score_panel_view, this);
    }

    /**
     * Looks the views up on each call, so it can be called again to replace the figures; the full
     * mark goes through the report_full_mark string.
     */
    public void setScore(String label, double score, double fullMark) {
        ((TextView) findViewById(R.id.score_label)).setText(label);
        ((TextView) findViewById(R.id.score_value)).setText(ScoreFormatter.format(score));
        ((TextView) findViewById(R.id.score_full_mark)).setText(
                getResources().getString(R.string.report_full_mark, ScoreFormatter.format(fullMark)));
    }
}
