package com.vallenix.android.uni.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallenix.android.common.util.TimeUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

/**
 * The report of an exercise: its name, how many questions were answered right, and the time
 * spent. The report screen hands the report over with showReport, before or after the view
 * exists.
 */
public class BaseExerciseReportFragment extends Fragment {

    protected ExerciseReport exerciseReport;

    public int getLayoutId() {
        return R.layout.fragment_exercise_report;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (exerciseReport != null) {
            showReport(exerciseReport);
        }
    }

    /**
     * Keeps the report and shows it once the view exists; null shows the failure.
     */
    public void showReport(ExerciseReport report) {
        exerciseReport = report;
        View view = getView();
        if (view == null) {
            return;
        }
        if (report == null) {
            showLoadFailure();
            return;
        }
        ((TextView) view.findViewById(R.id.text_report_name)).setText(report.getName());
        ((TextView) view.findViewById(R.id.text_report_count)).setText(getString(R.string.report_count,
                report.getCorrectCount(), report.getQuestionCount()));
        ((TextView) view.findViewById(R.id.text_report_time)).setText(getString(R.string.report_time,
                TimeUtils.formatDurationForQuestionBar(report.getElapsedTime())));
        view.findViewById(R.id.text_report_fail).setVisibility(View.GONE);
    }

    protected void showLoadFailure() {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.text_report_fail).setVisibility(View.VISIBLE);
        }
    }
}
