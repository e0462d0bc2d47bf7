package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.TimeUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.activity.question.SolutionActivity;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.report.ExerciseKeypointReport;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;
import com.vallenix.android.uni.ui.report.AnswerCardQuick;
import com.vallenix.android.uni.ui.report.QuickReportHeader;

/**
 * The quick report of an exercise: its name and time, the header with the counts, the difficulty
 * and the answer card, the result per keypoint, and the buttons for all or the wrong solutions.
 * It reads the exercise and its report from the hosting ReportActivity, which adds this page once
 * both are loaded; a tap on a question of the answer card opens its solution.
 */
public class ExerciseReportQuickFragment extends BaseExerciseReportFragment {

    @ViewId(R.id.header)
    protected QuickReportHeader header;
    @ViewId(R.id.text_report_name)
    private TextView nameView;
    @ViewId(R.id.text_report_time)
    private TextView timeView;
    @ViewId(R.id.container_keypoints)
    private LinearLayout keypointsContainer;
    @ViewId(R.id.btn_all_solution)
    private View allSolutionButton;
    @ViewId(R.id.btn_wrong_solution)
    private View wrongSolutionButton;

    public ExerciseReportQuickFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exercise_report;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.inject(this, view);
        final ReportActivity activity = (ReportActivity) getActivity();
        final Exercise exercise = activity.getExercise();
        ExerciseReport report = activity.getExerciseReport();
        if (exercise == null || report == null) {
            // Restored before the activity has loaded again: it adds a new page when it has.
            return;
        }
        nameView.setText(report.getName());
        timeView.setText(getString(R.string.report_time,
                TimeUtils.formatDurationForQuestionBar(report.getElapsedTime())));
        renderHeader(report, new AnswerCardQuick.AnswerCardQuickDelegate() {
            @Override
            protected boolean isDone(int index) {
                UserAnswer answer = exercise.getUserAnswer(index);
                return answer != null && answer.isDone();
            }

            @Override
            protected void onItemClick(int index) {
                activity.toSolution(index, SolutionActivity.MODE_ALL);
            }
        });
        renderKeypoints(report);
        allSolutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toSolution(0, SolutionActivity.MODE_ALL);
            }
        });
        wrongSolutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toSolution(0, SolutionActivity.MODE_WRONG);
            }
        });
    }

    protected void renderHeader(ExerciseReport report, AnswerCardQuick.AnswerCardQuickDelegate delegate) {
        header.render(report, delegate);
    }

    private void renderKeypoints(ExerciseReport report) {
        keypointsContainer.removeAllViews();
        if (report.getKeypoints() == null) {
            return;
        }
        for (ExerciseKeypointReport keypoint : report.getKeypoints()) {
            TextView item = new TextView(getActivity());
            item.setPadding(0, UIUtils.dip2pix(4), 0, UIUtils.dip2pix(4));
            item.setTextColor(getResources().getColor(R.color.text_black));
            item.setText(getString(R.string.report_keypoint_count, keypoint.getName(),
                    keypoint.getCorrectCount(), keypoint.getQuestionCount()));
            keypointsContainer.addView(item);
        }
    }

    /**
     * Not used by this page: it takes the old generation's report from the hosting activity.
     */
    @Override
    public void showReport(com.vallenix.android.business.question.data.report.ExerciseReport report) {
    }

    /**
     * This page offers no share.
     */
    @Override
    public int[] getShareChannels() {
        return new int[0];
    }

    @Override
    public ShareInfo getShareInfo(int type) throws ApiException {
        return null;
    }

    @Override
    public String getShareText(ShareInfo shareInfo) {
        return null;
    }
}
