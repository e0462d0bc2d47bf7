/*
 * Tests the homework list opened through ActivityUtils. Before each test, the current activity and
 * the kept first page are cleared, and two lecture summaries are seeded; their ids, 71 and 72,
 * feed the homework query. The helpers open the screen from a bare menu activity, build rows and
 * tap them through the adapter, and find the empty tip by its tag. One test checks the query, the
 * row texts and which screen each homework state opens. The other shows that a kept page survives
 * a failed load, and that an empty answer shows the tip.
 */
package com.vallenix.android.uni.feature.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.homework.data.UserHomework;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.util.ActivityUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The homework list as the function menu opens it: the homework of the user's lectures, each
 * opening what its state calls for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

    /**
     * Three homeworks with status -1, 0 and 1. Only the 0 and 1 entries carry exercise ids, 402
     * and 403, and the status 1 entry also has correctCount 1.
     */
    private static final String LIST = "["
            + "{\"homework\":{\"id\":31,\"publishTime\":1734200000000,\"teacherName\":\"王老师\","
            + "\"sheet\":{\"id\":61,\"name\":\"第一讲\",\"questionIds\":[1,2,3]}},\"status\":-1},"
            + "{\"homework\":{\"id\":32,\"publishTime\":1734100000000,\"teacherName\":\"王老师\","
            + "\"sheet\":{\"id\":62,\"name\":\"第二讲\",\"questionIds\":[4,5]}},\"status\":0,\"exerciseId\":402},"
            + "{\"homework\":{\"id\":33,\"publishTime\":1734000000000,\"teacherName\":\"李老师\","
            + "\"sheet\":{\"id\":63,\"name\":\"第三讲\",\"questionIds\":[6,7]}},\"status\":1,\"exerciseId\":403,"
            + "\"correctCount\":1}]";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void nothingKept() {
        // Clears the runtime's current activity so one left from an earlier test is not carried
        // over.
        FbRuntime.getInstance().setCurrentActivity(null);
        // Deletes the kept first page so each test decides whether the screen starts with cached
        // data.
        ApiCacheLogic.getInstance().delete(HomeworkListActivity.apiCacheKey("sikao"), true);
        // Two lecture summaries, with total 2; their ids become the lectureIds parameter of the
        // homework query.
        server.backend().put("/android/sikao/student/lecture_summaries", "{\"total\":2,\"datas\":[{\"id\":71},{\"id\":72}]}");
    }

    private static HomeworkListActivity open() {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toHomeworkList(menu);
        // The menu only records the started Intent, and the list screen is then built from it.
        Intent started = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(HomeworkListActivity.class, started).setup().get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent tap(Activity activity, int position) {
        ListView list = list(activity);
        // Passes the adapter's own item id so the click matches what a real tap would deliver.
        list.performItemClick(row(activity, position), position, list.getAdapter().getItemId(position));
        // Each tap consumes the next started Intent, so taps must be read in the order they are
        // made.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String emptyTip(Activity activity) {
        // The empty view is found by the tag fb.empty.view inside list_wrapper; null means no tip
        // is shown.
        TextView tip = ((ViewGroup) activity.findViewById(R.id.list_wrapper)).findViewWithTag("fb.empty.view");
        return tip == null ? null : tip.getText().toString();
    }

    @Test
    public void homeworkOfTheLecturesOpensPracticeResumeOrReportByItsState() {
        server.backend().put("/android/sikao/homeworks", LIST);
        HomeworkListActivity activity = open();
        // The adapter reports 4 entries for the 3 homeworks served, so the wait is for 4, not 3.
        BackendRule.await(() -> list(activity).getAdapter().getCount() == 4);

        Backend.Request request = server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/sikao/homeworks")).findFirst().get();
        // The first page sends lecture ids 71 and 72 joined by a comma, publishTime 0 and length
        // 20. startsWith lets further parameters follow.
        assertTrue(request.query.startsWith("lectureIds=71,72&publishTime=0&len=20"));
        assertEquals("王老师-第一讲", ((TextView) row(activity, 0).findViewById(R.id.homework_title)).getText().toString());
        // Row 1 has 2 question ids and status 0, so it reads unfinished; row 2 has 2 questions and
        // correctCount 1.
        assertTrue(((TextView) row(activity, 1).findViewById(R.id.homework_desc)).getText().toString()
                .endsWith("共2题，未完成"));
        assertTrue(((TextView) row(activity, 2).findViewById(R.id.homework_desc)).getText().toString()
                .endsWith("共2题，做对1题"));

        // Status -1 has no exercise yet, so the question screen gets a creation form for sheet 61.
        Intent create = tap(activity, 0);
        assertEquals(HomeworkQuestionActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(31L, create.getLongExtra("id.homework", 0));
        assertEquals(3, create.getIntExtra("course_id", 0));
        assertEquals(11, create.getIntExtra("from", 0));
        assertTrue(create.getStringExtra("form").contains("\"sheetId\":61"));
        // Status 0 resumes its existing exercise, 402, in the same question screen.
        Intent resume = tap(activity, 1);
        assertEquals(HomeworkQuestionActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(402, resume.getIntExtra("exerciseId", 0));
        assertEquals(32L, resume.getLongExtra("id.homework", 0));
        // Status 1 opens the report for exercise 403 instead.
        Intent report = tap(activity, 2);
        assertEquals(HomeworkReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(403, report.getIntExtra("exerciseId", 0));
        assertEquals(33L, report.getLongExtra("id.homework", 0));

        // the first page is kept for the next opening
        assertEquals(3, ApiCacheLogic.getInstance().getList(HomeworkListActivity.apiCacheKey("sikao"),
                new TypeToken<List<UserHomework>>() {}, true).size());
    }

    @Test
    public void keptHomeworkStaysWhenTheServerFailsAndNoHomeworkShowsTheTip() {
        // The page is kept before opening, and no homework answer is seeded, so the load fails, as
        // the test name says.
        ApiCacheLogic.getInstance().set(HomeworkListActivity.apiCacheKey("sikao"), LIST, true);
        HomeworkListActivity kept = open();
        // Four entries right after setup, before any request is answered, show that the kept page
        // is shown at once.
        assertEquals(4, list(kept).getAdapter().getCount());
        BackendRule.await(() -> server.backend().requests().stream().anyMatch(r -> r.path.equals("/android/sikao/homeworks")));
        // Runs the failed load's result on the main looper before checking that the list is
        // unchanged and no tip appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list(kept).getAdapter().getCount());
        assertNull(emptyTip(kept));

        // Clears the kept page so the empty case starts with nothing cached.
        ApiCacheLogic.getInstance().delete(HomeworkListActivity.apiCacheKey("sikao"), true);
        server.backend().put("/android/sikao/homeworks", "[]");
        HomeworkListActivity empty = open();
        // The count reaches 2 because recorded requests add up across both openings in this test.
        BackendRule.await(() -> server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/sikao/homeworks")).count() == 2);
        BackendRule.await(() -> "暂时没有作业".equals(emptyTip(empty)));
        // With no homework, the adapter still reports 1 entry, matching the one-entry surplus seen
        // with three homeworks.
        assertEquals(1, list(empty).getAdapter().getCount());
    }
}
