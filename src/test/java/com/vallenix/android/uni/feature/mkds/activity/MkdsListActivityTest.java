/*
 * Robolectric tests of the mock exam enrolment list, which is opened through the Router path
 * /sikao/mkds/enroll/list. The @Before method seeds an enrolment list of three exams, the running
 * info, each exam's detail and jam 7's enrol path, against the fake backend of BackendRule.
 * start() opens the screen and waits for two rows. rows() lays out the ListView so that it creates
 * its children, then keeps only the exam rows, leaving out the header. The tests cover the listed
 * texts, enrolling with its POST, reload and broadcast, a missing exam, an ended exam that opens
 * its paper, and an empty first load that fills in after pause and resume.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.mkds.view.MkdsListItemView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class MkdsListActivityTest {

    /**
     * Takes jam 7's status and enrolment count as format arguments, so each test can set that
     * row's state.
     */
    private static final String META_7 = "{\"jamId\":7,\"status\":%d,\"enrollMode\":0,\"subject\":\"行测模考第7期\","
            + "\"timeInfo\":\"6月1日 09:00-11:00\",\"enrollNumber\":%d}";
    private static final String META_8 = "{\"jamId\":8,\"status\":11,\"enrollMode\":0,\"subject\":\"申论模考第8期\","
            + "\"timeInfo\":\"6月1日 14:00-16:30\",\"enrollNumber\":856}";
    /**
     * Jam 9, with status 30, is never shown as a row. That is why three metas produce the two rows
     * that start() waits for.
     */
    private static final String META_9 = "{\"jamId\":9,\"status\":30,\"enrollMode\":0,\"subject\":\"已结束的模考\","
            + "\"timeInfo\":\"5月1日\",\"enrollNumber\":10}";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void seed() {
        Backend backend = server.backend();
        // Status 10 and 1234 show jam 7 as "报名" with "已有1234人报名".
        backend.put("/android/sikao/jams/enroll", enrollList(10, 1234));
        backend.put("/android/sikao/jams/running", "{\"jamVersion\":3,\"running\":[{\"id\":7,\"deltaTime\":3600000},"
                + "{\"id\":8,\"deltaTime\":7200000},{\"id\":9,\"deltaTime\":0}]}");
        // Jams 7, 8 and 9 get the same detail, differing only in id.
        for (int id = 7; id <= 9; id++) {
            backend.put("/android/sikao/jams/" + id, "{\"id\":" + id + ",\"subject\":\"模考\",\"startTime\":1780000000000,"
                    + "\"endTime\":1780007200000}");
        }
        // The enrol path answers []. One test deletes it to get a missing exam.
        backend.put("/android/sikao/jams/7/enroll", "[]");
    }

    private static String enrollList(int status7, int count7) {
        return "{\"jamDesc\":\"本周模考火热报名中\",\"metas\":[" + String.format(META_7, status7, count7) + ","
                + META_8 + "," + META_9 + "]}";
    }

    private MkdsListActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // Built through the router, the intent gets the course "sikao" that the first test reads
        // back from tiCourse.
        Intent intent = Router.getInstance().buildIntent(context,
                new RouteRequest.Builder().path("/sikao/mkds/enroll/list").build());
        MkdsListActivity activity = Robolectric.buildActivity(MkdsListActivity.class, intent).setup().get();
        BackendRule.await(() -> rows(activity).size() == 2);
        return activity;
    }

    private static List<MkdsListItemView> rows(MkdsListActivity activity) {
        // Idles first so that adapter changes posted to the main thread are applied before layout.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_view);
        // A ListView creates its child views only during layout, so an exact 1080 by 4000 size is
        // forced here to get rows to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<MkdsListItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The list's header, which shows the enrolment description, is not an MkdsListItemView
            // and is skipped, so index 0 is jam 7.
            if (list.getChildAt(i) instanceof MkdsListItemView) {
                rows.add((MkdsListItemView) list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOpenMockExamsFromTheServer() {
        MkdsListActivity activity = start();

        List<MkdsListItemView> rows = rows(activity);
        assertEquals("sikao", activity.tiCourse);
        assertEquals("本周模考火热报名中", text((ViewGroup) activity.findViewById(R.id.list_view), R.id.enroll_description));
        assertEquals("行测模考第7期", text(rows.get(0), R.id.home_list_item_title));
        assertEquals("6月1日 09:00-11:00", text(rows.get(0), R.id.home_list_item_time));
        assertEquals("报名", text(rows.get(0), R.id.home_list_item_action));
        assertEquals("已有1234人报名", text(rows.get(0), R.id.home_list_item_enroll_count));
        assertEquals("申论模考第8期", text(rows.get(1), R.id.home_list_item_title));
        assertEquals("未开始", text(rows.get(1), R.id.home_list_item_action));
        assertEquals(View.GONE, activity.findViewById(R.id.mkds_empty).getVisibility());
    }

    @Test
    public void enrolSendsTheEnrolmentAndReloadsTheList() {
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("mkds.action.enroll"));
        MkdsListActivity activity = start();
        // This is swapped in before the click, so the reload that follows enrolment finds jam 7 at
        // status 11 with 1235 enrolled.
        server.backend().put("/android/sikao/jams/enroll", enrollList(11, 1235));

        rows(activity).get(0).findViewById(R.id.home_list_item_action).performClick();

        // Rows are fetched again on every poll because the reload replaces the list's children.
        BackendRule.await(() -> !rows(activity).isEmpty()
                && "未开始".equals(text(rows(activity).get(0), R.id.home_list_item_action)));
        assertEquals("已有1235人报名", text(rows(activity).get(0), R.id.home_list_item_enroll_count));
        // Exactly one POST goes to jam 7's enrol path.
        assertEquals(1, server.backend().requests().stream()
                .filter(r -> r.method.equals("POST") && r.path.equals("/android/sikao/jams/7/enroll")).count());
        // The receiver on "mkds.action.enroll" gets exactly one broadcast for the enrolment.
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void enrolInAMissingExamSaysSo() {
        // With jam 7's enrol path gone, the POST finds nothing and the screen shows the
        // mkds_not_found toast.
        server.backend().delete("/android/sikao/jams/7/enroll");
        MkdsListActivity activity = start();

        rows(activity).get(0).findViewById(R.id.home_list_item_action).performClick();

        BackendRule.await(() -> activity.getString(R.string.mkds_not_found)
                .equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(server.backend().requests().stream().anyMatch(r -> r.method.equals("POST")));
    }

    @Test
    public void anEndedExamOpensItsPaper() {
        // Status 13 turns jam 7's action into "查看试卷" in place of enrolling.
        server.backend().put("/android/sikao/jams/enroll", enrollList(13, 1234));
        MkdsListActivity activity = start();
        assertEquals("查看试卷", text(rows(activity).get(0), R.id.home_list_item_action));

        rows(activity).get(0).findViewById(R.id.home_list_item_action).performClick();

        Intent paper = shadowOf(activity).getNextStartedActivity();
        assertEquals(MkdsPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("sikao", paper.getStringExtra("tiCourse"));
        // The paper screen gets the jam id as the string "7", not as an int.
        assertEquals("7", paper.getStringExtra("jamId"));
    }

    @Test
    public void examsOpenedAfterAnEmptyLoadAreListed() {
        // The only exam is jam 9, which is not listed, so the first load shows the empty view.
        server.backend().put("/android/sikao/jams/enroll", "{\"metas\":[" + META_9 + "]}");
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/sikao/mkds/enroll/list").build());
        ActivityController<MkdsListActivity> controller = Robolectric.buildActivity(MkdsListActivity.class, intent).setup();
        View empty = controller.get().findViewById(R.id.mkds_empty);
        BackendRule.await(() -> empty.getVisibility() == View.VISIBLE);

        server.backend().put("/android/sikao/jams/enroll", enrollList(10, 1234));
        // Pausing and resuming makes the screen load again and pick up the exams seeded in the
        // meantime.
        controller.pause().resume();
        BackendRule.await(() -> rows(controller.get()).size() == 2);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.list_view).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
