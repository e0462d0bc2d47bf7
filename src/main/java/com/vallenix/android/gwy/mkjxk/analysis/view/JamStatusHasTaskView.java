/*
 * Status panel for a lesson that has a task: it inflates the has-task layout, and once its fields
 * are bound, showDetail passes the same lesson detail to the task, report and score item views.
 * getRootContainer returns the layout's root group to callers.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.gwy.mkjxk.analysis.view.item.ReportItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ScoreItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.TaskItemView;
import com.vallenix.android.gwy.mkjxk.data.JamAnalysisLessonDetail;

import unnamed.R;
import unnamed.InflatedView;

public class JamStatusHasTaskView extends InflatedView {

    @BindView
    ViewGroup rootContainer;
    @BindView
    TaskItemView taskItemView;
    @BindView
    ReportItemView reportItemView;
    @BindView
    ScoreItemView scoreItemView;

    public JamStatusHasTaskView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mkds_jam_analysis_has_task_view;
    }

    /**
     * The generated binding must have filled the three item fields before this is called; until
     * then they are null.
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
