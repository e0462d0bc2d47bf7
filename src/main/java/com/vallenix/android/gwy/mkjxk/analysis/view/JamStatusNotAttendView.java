/*
 * Status panel for a lesson whose exam was not attended. It inflates the no-exam layout, whose
 * root is a ConstraintLayout, and showDetail passes the lesson detail to the task, report and
 * score item views. The exam-not-attended item is held as a field but gets no data from
 * showDetail. getRootContainer returns the root typed as a plain View.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.vallenix.android.gwy.mkjxk.analysis.view.item.ExamNotAttendItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ReportItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ScoreItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.TaskItemView;
import com.vallenix.android.gwy.mkjxk.data.JamAnalysisLessonDetail;

import unnamed.R;
import unnamed.InflatedView;

public class JamStatusNotAttendView extends InflatedView {

    @BindView
    ConstraintLayout rootContainer;
    @BindView
    ExamNotAttendItemView examNotAttendItemView;
    @BindView
    TaskItemView taskItemView;
    @BindView
    ReportItemView reportItemView;
    @BindView
    ScoreItemView scoreItemView;

    public JamStatusNotAttendView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mkds_jam_analysis_no_exam_view;
    }

    /**
     * These are the same three bind calls as in the has-task panel, made in the same order: task,
     * report, score.
     */
    public void showDetail(JamAnalysisLessonDetail jal) {

        taskItemView.bind(jal);
        reportItemView.bind(jal);
        scoreItemView.bind(jal);
    }

    public View getRootContainer() {
        return rootContainer;
    }
}
