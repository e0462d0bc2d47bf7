/*
 * Shows an exercise report through the quick report fragment and adds a score distribution chart
 * to its header. The chart uses a HomeworkReport that the caller supplies before the header is
 * rendered.
 */
package com.vallenix.android.uni.feature.homework.fragment;

import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;
import com.vallenix.android.uni.fragment.ExerciseReportQuickFragment;
import com.vallenix.android.uni.ui.report.AnswerCardQuick;

public class HomeworkReportFragment extends ExerciseReportQuickFragment {
    private HomeworkReport homeworkReport;

    public void setHomeworkReport(HomeworkReport homeworkReport) {
        this.homeworkReport = homeworkReport;
    }

    @Override
    protected void renderHeader(ExerciseReport report, AnswerCardQuick.AnswerCardQuickDelegate delegate) {
        super.renderHeader(report, delegate);
        // Runs after the base header is drawn, so the chart goes into a header that is already
        // prepared. homeworkReport must be set by then, or null is passed on.
        renderChart(report, homeworkReport);
    }

    private void renderChart(ExerciseReport report, HomeworkReport homeworkReport) {
        header.renderChart(report, homeworkReport);
    }
}
