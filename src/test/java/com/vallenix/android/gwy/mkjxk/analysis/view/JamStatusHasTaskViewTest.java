/*
 * Fills the lesson-status views with lesson details fetched through the analysis API client
 * against stubbed answers, then reads the status text of each card. loadDetail stubs the detail
 * path for one lesson id, subscribes, and waits for the response, so each test starts from data
 * parsed the way the client parses it. The has-task view is checked with an open task and with a
 * handed-in task. The no-task and not-attended views are checked with a lesson that has no task.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.gwy.mkjxk.ApiJamAnalysis;
import com.vallenix.android.gwy.mkjxk.data.JamAnalysisLessonDetail;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

/**
 * A lesson's status cards, filled with the lesson detail the analysis service answers.
 */
@RunWith(RobolectricTestRunner.class)
public class JamStatusHasTaskViewTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Wraps the given detail JSON in a success envelope (code 1) at the path keyed by the lesson
     * id. It then waits until the subscription has added a response, fails unless that response is
     * a success, and returns its data.
     */
    private JamAnalysisLessonDetail loadDetail(int lessonId, String detail) {
        server.backend().put("/jamanalysis/android/jam_analysis/lesson/detail?user_jam_analysis_lesson_id=" + lessonId,
                "{\"code\":1,\"msg\":\"\",\"data\":" + detail + "}");
        // A list is used because the lambda can only capture an effectively final reference; an
        // empty list means no answer yet.
        List<BaseRsp<JamAnalysisLessonDetail>> answers = new ArrayList<>();
        ApiJamAnalysis.create().jamAnalysisLessonDetail(lessonId).subscribe(answers::add);
        BackendRule.await(() -> !answers.isEmpty());
        assertEquals(true, answers.get(0).isSuccess());
        return answers.get(0).getData();
    }

    /**
     * Every status card uses the item_status text view, so this one helper reads any card.
     */
    private static String status(android.view.View item) {
        return ((TextView) item.findViewById(R.id.item_status)).getText().toString();
    }

    @Test
    public void lessonWithAnOpenTaskShowsTaskReportAndScore() {
        // Task status 1 with reportReady true is the open-task case: the task card offers to
        // finish the task and the report card offers the report.
        JamAnalysisLessonDetail detail = loadDetail(7, "{\"userJamAnalysisLessonId\":7,\"score\":72.5,"
                + "\"fullMark\":100,\"reportReady\":true,\"jamExercise\":{\"exerciseId\":31,\"title\":\"资料分析专项\",\"status\":1}}");
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        JamStatusHasTaskView view = new JamStatusHasTaskView(activity, parent);
        // Only this test attaches the root container to its parent; the other tests show details
        // on views that stay detached.
        parent.addView(view.getRootContainer());

        view.showDetail(detail);

        assertEquals("资料分析专项", ((TextView) view.taskItemView.findViewById(R.id.item_title)).getText().toString());
        assertEquals("去完成", status(view.taskItemView));
        assertEquals("查看报告", status(view.reportItemView));
        // 72.5 and 100 print as 72.5分/100分: the fractional score keeps its decimal, while the
        // whole full mark prints without one.
        assertEquals("72.5分/100分", status(view.scoreItemView));
    }

    @Test
    public void handedInTaskAndPendingReport() {
        // Task status 2 with reportReady false is a handed-in task whose report is still being
        // made.
        JamAnalysisLessonDetail detail = loadDetail(8, "{\"score\":60,\"fullMark\":100,\"reportReady\":false,"
                + "\"jamExercise\":{\"exerciseId\":32,\"status\":2}}");
        Activity activity = Robolectric.setupActivity(Activity.class);
        JamStatusHasTaskView view = new JamStatusHasTaskView(activity, new FrameLayout(activity));

        view.showDetail(detail);

        assertEquals("已完成", status(view.taskItemView));
        assertEquals("报告生成中", status(view.reportItemView));
    }

    @Test
    public void lessonWithoutTaskAndExamNotAttended() {
        // With no jamExercise at all, the same detail feeds both the no-task view and the
        // not-attended view, and a zero score prints as 0分/100分.
        JamAnalysisLessonDetail detail = loadDetail(9, "{\"score\":0,\"fullMark\":100,\"reportReady\":false}");
        Activity activity = Robolectric.setupActivity(Activity.class);

        JamStatusNoTaskView noTask = new JamStatusNoTaskView(activity, new FrameLayout(activity));
        noTask.showDetail(detail);
        assertEquals("0分/100分", status(noTask.scoreItemView));

        JamStatusNotAttendView notAttended = new JamStatusNotAttendView(activity, new FrameLayout(activity));
        notAttended.showDetail(detail);
        assertEquals("未参加本次模考", status(notAttended.examNotAttendItemView));
        assertEquals("本节课没有课后任务", status(notAttended.taskItemView));
    }
}
