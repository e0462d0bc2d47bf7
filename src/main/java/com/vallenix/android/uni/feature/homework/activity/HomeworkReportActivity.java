/*
 * Report screen that, in addition to what ReportActivity loads, fetches a HomeworkReport for the
 * intent's homework id and hands it to a HomeworkReportFragment. syncLoadData fills
 * homeworkReport, isAllDataPrepared waits for it, and genReportFragment passes it to the fragment.
 */
package com.vallenix.android.uni.feature.homework.activity;

import android.os.Bundle;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.feature.homework.api.HomeworkReportApi;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;
import com.vallenix.android.uni.feature.homework.fragment.HomeworkReportFragment;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;

public class HomeworkReportActivity extends ReportActivity {
    public static final String KEY_HOMEWORK_ID = "id.homework";
    private static final long EMPTY_HOMEWORK_ID = -1;

    private long homeworkId;
    private HomeworkReport homeworkReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            homeworkId = getIntent().getLongExtra(KEY_HOMEWORK_ID, EMPTY_HOMEWORK_ID);
        }
    }

    @Override
    protected boolean isAllDataPrepared() {
        // Stays false while homeworkReport is null, e.g. when the id extra was absent or the
        // request failed.
        return homeworkReport != null && super.isAllDataPrepared();
    }

    @Override
    protected BaseExerciseReportFragment genReportFragment() {
        HomeworkReportFragment reportFragment = new HomeworkReportFragment();
        // The fragment receives the report object current at this call.
        reportFragment.setHomeworkReport(homeworkReport);
        return reportFragment;
    }

    @Override
    protected void syncLoadData() {
        super.syncLoadData();
        // Without an id no request is made, and homeworkReport stays null.
        if (EMPTY_HOMEWORK_ID != homeworkId) {
            try {
                homeworkReport = new HomeworkReportApi(homeworkId).syncCall(getActivity());
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (RequestAbortedException e) {
                e.printStackTrace();
            }
        }
    }
}
