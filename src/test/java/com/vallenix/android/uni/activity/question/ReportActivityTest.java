/*
 * Opens ReportActivity from an intent built by ActivityUtils.toReport on a bare activity, against
 * a stubbed backend. The activity reads the exercise and then its report. The first test checks
 * the shown counts, time, keypoint line and answer card, then follows a card cell and the
 * wrong-solutions button into SolutionActivity intents. The second leaves the report path
 * unstubbed so loading fails, then adds it and retries through the tip text.
 */
package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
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
 * The report of a submitted exercise, as the practice screen opens it after the submit: the
 * counts, the answer card and the keypoints, and the way into all or the wrong solutions.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void noScreenInFront() {
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    /**
     * The intent toReport records is replayed into a real ReportActivity, so the screen gets
     * exactly the extras toReport sets.
     */
    private static ReportActivity open() {
        Activity practice = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toReport(practice, 1, 5, 2, true);
        Intent started = shadowOf(practice).getNextStartedActivity();
        return Robolectric.buildActivity(ReportActivity.class, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsTheResultAndOpensTheSolutions() {
        // Three questions, of which only the first two have answers, so the third shows as
        // unanswered on the card.
        server.backend().put("/android/sikao/courses/1/exercises/5", "{\"id\":5,\"status\":1,"
                + "\"sheet\":{\"id\":9,\"questionIds\":[101,102,103]},"
                + "\"userAnswers\":[{\"questionId\":101,\"questionIndex\":0,\"answer\":\"1\"},"
                + "{\"questionId\":102,\"questionIndex\":1,\"answer\":\"0\"}]}");
        // An elapsedTime of 75 seconds shows as "01:15": 75 / 60 = 1 minute and 75 % 60 = 15
        // seconds.
        server.backend().put("/android/sikao/courses/1/exercises/5/report", "{\"exerciseId\":5,\"name\":\"快速练习\","
                + "\"questionCount\":3,\"answerCount\":2,\"correctCount\":1,\"elapsedTime\":75,"
                + "\"keypoints\":[{\"id\":11,\"name\":\"言语理解\",\"questionCount\":3,\"correctCount\":1}]}");
        ReportActivity activity = open();
        // The name view exists only once the report has loaded, so the test waits for it rather
        // than for its text.
        BackendRule.await(() -> activity.findViewById(R.id.text_report_name) != null);

        assertEquals("快速练习", text(activity, R.id.text_report_name));
        assertEquals("用时 01:15", text(activity, R.id.text_report_time));
        assertEquals("1", text(activity, R.id.text_correct_count));
        assertEquals("3", text(activity, R.id.text_total_count));
        assertEquals("言语理解：答对 1 / 3 题",
                ((TextView) ((ViewGroup) activity.findViewById(R.id.container_keypoints)).getChildAt(0)).getText().toString());
        // In the first card row, child i stands for question i + 1: child 2 is question 3,
        // labelled unanswered, and clicking child 1 opens questionIndex 1.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.answer_card_quick)).getChildAt(0);
        assertEquals("3 未答", ((TextView) firstRow.getChildAt(2)).getText().toString());

        // a question of the answer card opens its solution, the button the wrong ones
        firstRow.getChildAt(1).performClick();
        Intent solution = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolutionActivity.class.getName(), solution.getComponent().getClassName());
        assertEquals(1, solution.getIntExtra("course_id", 0));
        assertEquals(5, solution.getIntExtra("exerciseId", 0));
        assertEquals(1, solution.getIntExtra("questionIndex", -1));
        assertEquals(SolutionActivity.MODE_ALL, solution.getIntExtra("mode", -1));
        assertEquals(2, solution.getIntExtra("from", 0));
        activity.findViewById(R.id.btn_wrong_solution).performClick();
        Intent wrong = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolutionActivity.MODE_WRONG, wrong.getIntExtra("mode", -1));
        // The wrong-solutions button starts at questionIndex 0 in MODE_WRONG.
        assertEquals(0, wrong.getIntExtra("questionIndex", -1));
    }

    @Test
    public void aReportNotReadyYetOffersARetry() {
        // Only the exercise is stubbed, so the report request fails and the tip offers a retry.
        server.backend().put("/android/sikao/courses/1/exercises/5",
                "{\"id\":5,\"status\":1,\"sheet\":{\"id\":9,\"questionIds\":[101]}}");
        ReportActivity activity = open();
        BackendRule.await(() -> text(activity, R.id.text_load_tip).equals("报告加载失败，点击重试"));

        server.backend().put("/android/sikao/courses/1/exercises/5/report",
                "{\"exerciseId\":5,\"name\":\"快速练习\",\"questionCount\":1,\"correctCount\":1}");
        activity.findViewById(R.id.text_load_tip).performClick();
        BackendRule.await(() -> activity.findViewById(R.id.text_report_name) != null);
        assertEquals("快速练习", text(activity, R.id.text_report_name));
    }
}
