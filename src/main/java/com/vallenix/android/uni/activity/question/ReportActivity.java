package com.vallenix.android.uni.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.question.GetExerciseApi;
import com.vallenix.android.uni.api.question.GetExerciseReportApi;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.fragment.ExerciseReportQuickFragment;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;
import com.vallenix.android.uni.ui.bar.ReportBar;
import com.vallenix.android.uni.util.ActivityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The report of a submitted exercise ("exerciseId" of the course "course_id"). It loads the
 * exercise and its report on a worker thread (syncLoadData); once all data is prepared it adds
 * the report fragment (genReportFragment), which reads both through the getters here and opens
 * the solution screen through toSolution.
 */
public class ReportActivity extends BaseActivity {

    public static final String KEY_COURSE_ID = "course_id";
    public static final String KEY_EXERCISE_ID = "exerciseId";
    public static final String KEY_FROM = "from";
    public static final String KEY_FROM_EXERCISE = "from_exercise";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @ViewId(R.id.report_bar)
    private ReportBar reportBar;
    @ViewId(R.id.text_load_tip)
    private TextView loadTipView;
    @ViewId(R.id.container_report)
    private View reportContainer;

    private int courseId;
    private int exerciseId;
    private int from;
    private boolean fromExercise;
    private Exercise exercise;
    private ExerciseReport exerciseReport;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        courseId = intent.getIntExtra(KEY_COURSE_ID, 0);
        exerciseId = intent.getIntExtra(KEY_EXERCISE_ID, 0);
        from = intent.getIntExtra(KEY_FROM, -1);
        fromExercise = intent.getBooleanExtra(KEY_FROM_EXERCISE, false);
        reportBar.setTitle(R.string.report_title);
        reportBar.showShareButton(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses read their own extras in onCreate, after this class's part of it.
        if (!isFinishing()) {
            loadData();
        }
    }

    public int getCourseId() {
        return courseId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Whether the report follows the submit of the exercise.
     */
    public boolean isFromExercise() {
        return fromExercise;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public ExerciseReport getExerciseReport() {
        return exerciseReport;
    }

    /**
     * Loads what the report shows. Runs on a worker thread; a failure leaves its part null.
     */
    protected void syncLoadData() {
        try {
            exercise = new GetExerciseApi(courseId, exerciseId).syncCall(getActivity());
            exerciseReport = new GetExerciseReportApi(courseId, exerciseId).syncCall(getActivity());
        } catch (ApiException e) {
            L.e(this, e);
        } catch (RequestAbortedException e) {
            L.e(this, e);
        }
    }

    protected boolean isAllDataPrepared() {
        return exercise != null && exerciseReport != null;
    }

    /**
     * The page that shows the report; it is added once all data is prepared.
     */
    protected BaseExerciseReportFragment genReportFragment() {
        return new ExerciseReportQuickFragment();
    }

    /**
     * Opens the solutions at the question with this index; mode is SolutionActivity.MODE_ALL or
     * MODE_WRONG.
     */
    public void toSolution(int questionIndex, int mode) {
        ActivityUtils.toSolution(getActivity(), courseId, exerciseId, questionIndex, mode, from);
    }

    private void loadData() {
        loadTipView.setVisibility(View.VISIBLE);
        loadTipView.setText(R.string.loading);
        loadTipView.setOnClickListener(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                syncLoadData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (isAllDataPrepared()) {
                            renderReport();
                        } else {
                            loadTipView.setText(R.string.report_load_failed);
                            loadTipView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void renderReport() {
        loadTipView.setVisibility(View.GONE);
        reportContainer.setVisibility(View.VISIBLE);
        BaseExerciseReportFragment fragment = genReportFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.report_fragment_container, fragment)
                .commitNowAllowingStateLoss();
    }
}
