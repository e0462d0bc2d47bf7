/*
 * Status panel for a lesson with no task: it inflates the no-task layout and, through showDetail,
 * binds the lesson detail into the report and score item views. The no-task item view is held as a
 * field but receives no data here. It fills itself from its own fixed layout.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.gwy.mkjxk.analysis.view.item.NoTaskItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ReportItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ScoreItemView;
import com.vallenix.android.gwy.mkjxk.data.JamAnalysisLessonDetail;

import unnamed.R;
import unnamed.InflatedView;

public class JamStatusNoTaskView extends InflatedView {

    @BindView
    ViewGroup rootContainer;
    @BindView
    NoTaskItemView noTaskItemView;
    @BindView
    ReportItemView reportItemView;
    @BindView
    ScoreItemView scoreItemView;

    public JamStatusNoTaskView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mkds_jam_analysis_no_task_view;
    }

    /**
     * Only the report and score items are fed from the detail, whereas JamStatusHasTaskView also
     * binds a task item.
     */
    public void showDetail(JamAnalysisLessonDetail jal) {
        reportItemView.bind(jal);
        scoreItemView.bind(jal);
    }

    public View getRootContainer() {
        return rootContainer;
    }
}
