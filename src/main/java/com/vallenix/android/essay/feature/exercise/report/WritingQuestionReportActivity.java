package com.vallenix.android.essay.feature.exercise.report;

import android.view.View;

/**
 * The report of a writing question: the essay report's page without the bottom bar, whose place
 * the detail line keeps (a tap on it opens the marking details).
 */
public class WritingQuestionReportActivity extends EssayExerciseReportActivity {

    @Override
    protected void setupBottomBar() {
        reportDetailView.setVisibility(View.VISIBLE);
        reportDetailView.setOnClickListener(view -> openAnalysisPage());
    }

    @Override
    public void showLoadFailed() {
        scrollView.setVisibility(View.GONE);
        reportDetailView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
    }
}
