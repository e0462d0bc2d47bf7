package com.vallenix.android.essay.feature.exercise.report.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;
import unnamed.ScoreFormatter;

/**
 * The head of an essay report: the paper's name and the share of its takers the user beat.
 */
public class EssayReportTitleView extends LinearLayout {

    public EssayReportTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.essay_report_title_view, this);
    }

    public void setData(String name, double scoreRank) {
        ((TextView) findViewById(R.id.title_view)).setText(name);
        ((TextView) findViewById(R.id.rank_view)).setText(
                getResources().getString(R.string.essay_score_rank, ScoreFormatter.format(scoreRank)));
    }
}
