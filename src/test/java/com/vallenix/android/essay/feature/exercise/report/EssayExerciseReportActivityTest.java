/*
 * Opens EssayExerciseReportActivity with the exerciseId, from, sheetType and keypointId extras
 * against the loopback backend and checks what the report screen shows. REPORT is a format string
 * whose only %s sets hasVideo. Each test stubs the report path for its own exercise id, waits with
 * BackendRule.await until the asynchronous load has filled the screen, and then reads views by id.
 * Other cases cover the continue button, the paper video for a non-member, a failed load, and a
 * refused negative id.
 */
package com.vallenix.android.essay.feature.exercise.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.vip.ui.VipVideoView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

/**
 * The marked report of an essay exercise, opened with the exercise id (and the practice it came
 * from) as the router passes them.
 */
@RunWith(RobolectricTestRunner.class)
public class EssayExerciseReportActivityTest {

    /**
     * The asserted texts come from these numbers. elapsedTime 1800 s becomes 30 min 0 s. Two
     * diagnoses with answerCount 1 give two questions, one unanswered. Score 62.5 is shown over
     * fullMark 100, and paperScoreRank 73.4 becomes the percentage beaten.
     */
    private static final String REPORT = "{\"id\":501,\"name\":\"2025年国考申论（地市级）\",\"type\":1,\"reportType\":1,"
            + "\"paperId\":9,\"paperScoreRank\":73.4,\"score\":62.5,\"fullMark\":100,\"paperHighestScore\":88,"
            + "\"paperAverageScore\":61.26,\"answerCount\":1,\"elapsedTime\":1800,"
            + "\"diagnoses\":[{\"title\":\"第一题\",\"score\":12,\"fullMark\":15,\"diagnose\":\"要点齐全\"},"
            + "{\"title\":\"第二题\",\"score\":0,\"fullMark\":20}],"
            + "\"keypoints\":[{\"name\":\"归纳概括\",\"score\":12,\"fullMark\":15}],\"hasVideo\":%s}";

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The extras are put under the keys the activity reads; a long id and an int sheetType and
     * keypointId are what these tests pass.
     */
    private EssayExerciseReportActivity open(long exerciseId, String from, int sheetType, int keypointId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EssayExerciseReportActivity.class);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("from", from);
        intent.putExtra("sheetType", sheetType);
        intent.putExtra("keypointId", keypointId);
        return Robolectric.buildActivity(EssayExerciseReportActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMarkedReport() {
        // hasVideo false keeps video_card_view GONE.
        server.backend().put("/android/shenlun/exercises/501/report", String.format(REPORT, "false"));
        // The advert arrives from a separate request and is shown even though its jumpUrl is
        // empty.
        server.backend().put("/android/shenlun/report/advert", "{\"title\":\"申论批改课\",\"jumpUrl\":\"\"}");

        EssayExerciseReportActivity activity = open(501, "", 0, 0);
        // Report and advert come from two requests, so the wait needs both before any view is
        // read.
        BackendRule.await(() -> activity.report != null
                && activity.findViewById(R.id.advert_container).getVisibility() == View.VISIBLE);

        assertEquals("2025年国考申论（地市级）", text(activity.getWindow().getDecorView(), R.id.title_view));
        assertEquals("击败了73.4%的考生", text(activity.getWindow().getDecorView(), R.id.rank_view));
        assertEquals("62.5", text(activity.getWindow().getDecorView(), R.id.score_value));
        assertEquals("/100分", text(activity.getWindow().getDecorView(), R.id.score_full_mark));
        assertEquals("批改情况", text(activity.getWindow().getDecorView(), R.id.exam_status_title_view));
        assertEquals("共2道，未答1道，用时30分0秒", text(activity.getWindow().getDecorView(), R.id.exam_status_detail_view));
        ViewGroup questions = activity.findViewById(R.id.exam_status_items_container);
        assertEquals(2, questions.getChildCount());
        assertEquals("得分12/满分15", text(questions.getChildAt(0), R.id.question_score));
        assertEquals("要点齐全", text(questions.getChildAt(0), R.id.question_comment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.capacity_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.report_detail_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_card_view).getVisibility());
        // With an empty from, only the left button shows, labelled for viewing the marking
        // details.
        assertEquals(View.GONE, activity.bottomBar.getRightBtn().getVisibility());
        assertEquals("查看批改详情", activity.bottomBar.getLeftBtn().getText().toString());
    }

    @Test
    public void continueFromKeypointPracticeClosesTheReport() {
        server.backend().put("/android/shenlun/exercises/502/report", String.format(REPORT, "false"));

        // Coming from keypoint practice (from "home.keypoint", sheetType 3, keypointId 7) adds the
        // right button. Clicking it finishes the report after the 300 ms idle.
        EssayExerciseReportActivity activity = open(502, "home.keypoint", 3, 7);
        BackendRule.await(() -> activity.report != null);

        assertEquals(View.VISIBLE, activity.bottomBar.getRightBtn().getVisibility());
        activity.bottomBar.getRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paperVideoAsksANonMemberToPay() {
        server.backend().put("/android/shenlun/exercises/503/report", String.format(REPORT, "true"));
        // hasVideo true triggers a request for the episodes of paper 9, and the reply keyed "9"
        // gives the report video id 44.
        server.backend().put("/android/gwy/episodes/biz", "{\"9\":{\"id\":44}}");

        EssayExerciseReportActivity activity = open(503, "", 0, 0);
        BackendRule.await(() -> activity.videoCardView.getVisibility() == View.VISIBLE);

        assertEquals(44, activity.report.getVideo().getId());
        activity.findViewById(R.id.vip_video_play).performClick();
        // For a user without membership, clicking play attaches no view to the video manager.
        assertNull(VipVideoView.Companion.getManager().getCurrentView());
    }

    @Test
    public void failedLoadShowsTheFailure() {
        // Exercise 504 has no stubbed report, so the load fails; the failure view shows and the
        // scroll view is hidden.
        EssayExerciseReportActivity activity = open(504, "", 0, 0);
        BackendRule.await(() -> activity.findViewById(R.id.load_failed_view).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.scroll_view).getVisibility());
    }

    @Test
    public void negativeIdIsRefused() {
        // A negative id is refused before any request: the activity finishes and shows a toast,
        // and the backend records nothing.
        EssayExerciseReportActivity activity = open(-1, "", 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals("非法调用", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend().requests().isEmpty());
    }
}
