/*
 * Robolectric tests of the report screen for a handed-in homework. The screen is opened through
 * ActivityUtils.toHomeworkReport from a bare Activity. The @Before method seeds exercise 403,
 * which has two questions and one answer, together with its exercise report, which has one correct
 * answer. The first test also seeds the class statistics of homework 33 and checks the report
 * name, the correct count and the score chart. The second test leaves those statistics unseeded
 * and expects a retry tip in place of the report.
 */
package com.vallenix.android.uni.feature.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The report of a handed-in homework, as its list opens it: the exercise's report with the
 * class's score chart of the homework.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkReportActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void handedInHomework() {
        FbRuntime.getInstance().setCurrentActivity(null);
        // Exercise 403 over sheet 63, with only question 6 answered, as "1".
        server.backend().put("/android/sikao/courses/3/exercises/403", "{\"id\":403,\"status\":1,"
                + "\"sheet\":{\"id\":63,\"questionIds\":[6,7]},"
                + "\"userAnswers\":[{\"questionId\":6,\"questionIndex\":0,\"answer\":\"1\"}]}");
        // The report counts 2 questions, 1 answered and 1 correct. The assertions read its name
        // and correct count.
        server.backend().put("/android/sikao/courses/3/exercises/403/report",
                "{\"exerciseId\":403,\"name\":\"第三讲\",\"questionCount\":2,\"answerCount\":1,\"correctCount\":1}");
    }

    private static HomeworkReportActivity open() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Course 3, exercise 403 and homework 33. The homework id picks the /homeworks/33/report
        // path that the first test seeds.
        ActivityUtils.toHomeworkReport(list, 3, 403, 33L, 11, false);
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(HomeworkReportActivity.class, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsTheScoreChartOfTheClass() {
        // The class's correct-answer counts, keyed by the number of questions answered correctly:
        // 3 students got 0, 6 got 1 and 1 got 2.
        server.backend().put("/android/sikao/homeworks/33/report", "{\"correctStat\":{\"0\":3,\"1\":6,\"2\":1}}");
        HomeworkReportActivity activity = open();
        // The report views exist only once loading has finished, so the test polls for the name
        // view.
        BackendRule.await(() -> activity.findViewById(R.id.text_report_name) != null);

        assertEquals("第三讲", text(activity, R.id.text_report_name));
        assertEquals("1", text(activity, R.id.text_correct_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_score_desc).getVisibility());
        // The chart's own line gives the user's score: 1 correct, from the exercise report.
        assertEquals("答对1道", text(activity, R.id.correct_num));
    }

    @Test
    public void withoutTheHomeworkReportTheReportWaitsForARetry() {
        // /homeworks/33/report is left unseeded in this test, so that request fails.
        HomeworkReportActivity activity = open();
        BackendRule.await(() -> text(activity, R.id.text_load_tip).equals("报告加载失败，点击重试"));
        // After idling, the exercise report alone still does not put the report views on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.text_report_name));
    }
}
