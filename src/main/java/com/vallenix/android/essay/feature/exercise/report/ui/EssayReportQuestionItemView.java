/*
 * Fills one inflated row of an essay report; renderDiagnose and renderAnalysis pull title, score,
 * full mark and text from their report object and both hand them to render, which writes the three
 * text views.
 */
package com.vallenix.android.essay.feature.exercise.report.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.question.common.data.shenlun.report.QuestionAnalysis;
import com.vallenix.android.question.common.data.shenlun.report.QuestionDiagnose;

import unnamed.R;
import unnamed.ScoreFormatter;

/**
 * One question of an essay report: its title, its score against the full mark, and the marker's
 * diagnosis or analysis.
 */
public class EssayReportQuestionItemView extends LinearLayout {

    public EssayReportQuestionItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The layout is inflated into this view as its children, so the later findViewById lookups
        // find them.
        LayoutInflater.from(context).inflate(R.layout.essay_report_question_item_view, this);
    }

    public void renderDiagnose(QuestionDiagnose diagnose, boolean mockExam) {
        render(diagnose.getTitle(), diagnose.getScore(), diagnose.getFullMark(), diagnose.getDiagnose());
    }

    public void renderAnalysis(QuestionAnalysis analysis, boolean mockExam) {
        render(analysis.getTitle(), analysis.getScore(), analysis.getFullMark(), analysis.getAnalysis());
    }

    /**
     * A null comment shows as empty text; the score line fills essay_question_score with both
     * numbers passed through ScoreFormatter.format.
     */
    private void render(String title, double score, double fullMark, String comment) {
        ((TextView) findViewById(R.id.question_title)).setText(title);
        ((TextView) findViewById(R.id.question_score)).setText(getResources().getString(R.string.essay_question_score,
                ScoreFormatter.format(score), ScoreFormatter.format(fullMark)));
        ((TextView) findViewById(R.id.question_comment)).setText(comment == null ? "" : comment);
    }
}
