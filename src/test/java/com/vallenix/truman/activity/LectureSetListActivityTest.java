/*
 * Tests LectureSetListActivity for lecture set 5. It is opened straight from an intent carrying
 * lectureSet.id and from, and it reads its /brief and /lectures responses from BackendRule. The
 * first test checks that the brief gives the filter-bar title and a banner row heading the list,
 * and that a lecture row opens the lecture detail. The second checks that lectures load ten at a
 * time until the set's total is reached. The third checks that an intent without "from" finishes
 * the activity with the illegal-call toast.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A lecture set: its banner and title from the set's brief, its lectures ten at a time, each
 * opening the lecture's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureSetListActivityTest {

    private static final String SET = "/android/sikao/lecture_sets/5";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // Clears FbRuntime's process-wide current activity so nothing carries over between tests.
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    /**
     * Builds a JSON array of lectures numbered from `from`, each with id 100+i and title 第(i+1)课,
     * sales status 1 and no teachers. For example, lectures(10, 2) yields ids 110 and 111, titled
     * 第11课 and 第12课.
     */
    private static String lectures(int from, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            json.append(i == from ? "" : ",").append("{\"id\":").append(100 + i).append(",\"title\":\"第")
                    .append(i + 1).append("课\",\"price\":49,\"salesStatus\":1,\"studentCount\":3,\"teachers\":[]}");
        }
        return json.append("]").toString();
    }

    private static LectureSetListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LectureSetListActivity.class)
                .putExtra("lectureSet.id", 5).putExtra("from", "home");
        return Robolectric.buildActivity(LectureSetListActivity.class, intent).setup().get();
    }

    /**
     * Counts only enabled positions, so the banner header and the loading footer, which the list
     * reports as disabled, are left out of the lecture count.
     */
    private static int lectureRows(ListAdapter adapter) {
        int rows = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            rows += adapter.isEnabled(i) ? 1 : 0;
        }
        return rows;
    }

    /** Brings the list's last row into sight, as a user scrolling down does. */
    private static void scrollToEnd(ListViewWithLoadMore list) {
        // the last lecture: the loading footer after it takes no selection
        list.setSelection(list.getCount() - 2);
        // Gives the main looper 100 ms so the load-more trigger fired by the selection can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void setShowsBannerTitleAndLecturesAndALectureOpensItsDetail() {
        server.backend().put(SET + "/brief", "{\"data\":{\"id\":5,\"bannerImage\":\"b7\",\"title\":\"申论系列课\"}}");
        // This response is registered without a query string, and it answers the list's first page
        // with a total of 2.
        server.backend().put(SET + "/lectures", "{\"total\":2,\"datas\":" + lectures(0, 2) + "}");
        LectureSetListActivity activity = open();
        ListViewWithLoadMore list = activity.findViewById(R.id.list_view);
        BackendRule.await(() -> list.getAdapter() != null && lectureRows(list.getAdapter()) == 2);

        assertEquals("申论系列课", ((TextView) activity.findViewById(R.id.filter_bar)
                .findViewById(R.id.filter_bar_title)).getText().toString());
        // the banner heads the list, the lectures follow
        int header = list.getHeaderViewsCount();
        // The banner row carries no lecture item, so the adapter's item at the first position past
        // the headers is null.
        assertTrue(list.getAdapter().getItem(header) == null);
        View row = list.getAdapter().getView(header + 1, null, list);
        assertEquals("第1课", ((TextView) row.findViewById(R.id.lectureTitle)).getText().toString());
        // salesStatus 1 is shown with the sale-ended text.
        assertEquals(activity.getString(R.string.sale_status_end),
                ((TextView) row.findViewById(R.id.lectureStatus)).getText().toString());

        list.performItemClick(row, header + 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LectureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100, detail.getIntExtra("lecture_id", 0));
        // The detail receives "from.lectureSet" as its source, not the "home" value this screen
        // was opened with.
        assertEquals("from.lectureSet", detail.getStringExtra("from"));
    }

    @Test
    public void pagesOfTenStopAtTheSetsTotal() {
        server.backend().put(SET + "/brief", "{\"data\":{\"id\":5,\"title\":\"申论系列课\"}}");
        server.backend().put(SET + "/lectures?start=0&len=10", "{\"total\":12,\"datas\":" + lectures(0, 10) + "}");
        server.backend().put(SET + "/lectures?start=10&len=10", "{\"total\":12,\"datas\":" + lectures(10, 2) + "}");
        LectureSetListActivity activity = open();
        ListViewWithLoadMore list = activity.findViewById(R.id.list_view);
        BackendRule.await(() -> list.getAdapter() != null && lectureRows(list.getAdapter()) == 10);

        scrollToEnd(list);
        BackendRule.await(() -> lectureRows(list.getAdapter()) == 12);
        scrollToEnd(list);
        assertEquals(2, server.backend().requests().stream().filter(r -> r.path.equals(SET + "/lectures")).count());
        assertEquals("start=10&len=10", server.backend().requests().stream()
                .filter(r -> r.path.equals(SET + "/lectures")).reduce((a, b) -> b).get().query);
    }

    @Test
    public void withoutItsExtrasTheListRefusesTheCall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LectureSetListActivity.class)
                .putExtra("lectureSet.id", 5);
        LectureSetListActivity activity = Robolectric.buildActivity(LectureSetListActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.illegal_call), ShadowToast.getTextOfLatestToast());
    }
}
