/*
 * Fills the three text views of the home header from a user report and two day counts, formatting
 * each through a string resource. The correct rate arrives as a fraction and is shown as a whole
 * percentage. The exam count-down is added to the practice-day text only when it is not negative.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.protal.SimpleUserReport;

/**
 * The head of home: questions done, correct rate, days of practice and days to the exam.
 */
public class HomeReportView extends FbLinearLayout {

    private TextView answerCountView;
    private TextView correctRateView;
    private TextView daysView;

    public HomeReportView(Context context) {
        super(context);
    }

    public HomeReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_home_report, this, true);
        answerCountView = findViewById(R.id.report_answer_count);
        correctRateView = findViewById(R.id.report_correct_rate);
        daysView = findViewById(R.id.report_days);
    }

    public void renderUserReport(SimpleUserReport report, int examCountDown, int exerciseDay) {
        // report must not be null; its answer count and correct rate become the format arguments.
        answerCountView.setText(getResources().getString(R.string.home_report_answer_count, report.getAnswerCount()));
        correctRateView.setText(getResources().getString(R.string.home_report_correct_rate,
                Math.round(report.getCorrectRate() * 100)));
        String days = getResources().getString(R.string.home_report_exercise_day, exerciseDay);
        // A negative count-down leaves the exam part out; zero is still shown.
        if (examCountDown >= 0) {
            // Joined to the practice-day text with a single space, so both appear in one text
            // view.
            days += " " + getResources().getString(R.string.home_report_exam_count_down, examCountDown);
        }
        daysView.setText(days);
    }
}
