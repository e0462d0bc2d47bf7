/*
 * Fetches a homework's class statistics with HomeworkReportApi and renders them with a
 * ScoreChartView against the user's own exercise report. In the seeded data, 10 students got 6
 * correct, 10 got 8 and 5 got 10, while the user got 8 of 10.
 */
package com.vallenix.android.uni.feature.homework.api;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;
import com.vallenix.android.uni.feature.homework.ui.ScoreChartView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The class score chart of a homework report, from the server's correct-answer statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkReportApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void classStatisticsBecomeScoreBandsAroundTheUsersScore() throws Exception {
        server.backend().put("/android/sikao/homeworks/12/report", "{\"correctStat\":{\"6\":10,\"8\":10,\"10\":5}}");
        // syncCall runs the request on the calling thread, so the result can be checked at once.
        HomeworkReport report = new HomeworkReportApi(12).syncCall(null);
        // The JSON object keys come back as Integer map keys, so the count for 10 correct is read
        // with an int key.
        assertEquals(Integer.valueOf(5), report.getCorrectStat().get(10));

        // Only questionCount and correctCount are set, which is enough for the chart to place the
        // user.
        ExerciseReport mine = new Gson().fromJson("{\"questionCount\":10,\"correctCount\":8}", ExerciseReport.class);
        ScoreChartView chart = new ScoreChartView(RuntimeEnvironment.getApplication());
        chart.render(mine, report);

        // A score of 8 out of 10 selects the homework_score_step_2 description.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.homework_score_step_2),
                ((TextView) chart.findViewById(R.id.title_score_desc)).getText().toString());
        ViewGroup steps = chart.findViewById(R.id.score_step_list);
        // The three counts become two bands. 10 stands alone and comes first, while 6 and 8 share
        // the band "6-8" that holds the user's 8.
        assertEquals(2, steps.getChildCount());
        assertEquals("答对10道", ((TextView) steps.getChildAt(0).findViewById(R.id.step_desc)).getText().toString());
        assertEquals("答对6-8道", ((TextView) steps.getChildAt(1).findViewById(R.id.step_desc)).getText().toString());
        assertEquals("答对8道", ((TextView) chart.findViewById(R.id.correct_num)).getText().toString());
    }
}
