/*
 * Question screen for one homework: onCreate requires a homework id extra, and the report step is
 * routed to the homework report for that id.
 */
package com.vallenix.android.uni.feature.homework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.util.ActivityUtils;

public class HomeworkQuestionActivity extends QuestionActivity {
    public static final String KEY_HOMEWOK_ID = "id.homework";

    private long homeworkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra reads as -1, so a missing id and an id of -1 both show the illegal-call
        // toast and close the screen, after super.onCreate has already run.
        if (getIntent() == null || getIntent().getLongExtra(KEY_HOMEWOK_ID, -1) == -1) {
            Toast.makeText(getActivity(), R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            homeworkId = getIntent().getLongExtra(KEY_HOMEWOK_ID, -1);
        }
    }

    @Override
    protected void toReportActivity(Activity activity, int courseId, int exerciseId
            , boolean willEnterForeground) {
        // Forwards the stored homeworkId with the given course and exercise so the report is tied
        // to this homework.
        ActivityUtils.toHomeworkReport(activity, courseId, exerciseId, homeworkId
                , 11, willEnterForeground);
    }
}
