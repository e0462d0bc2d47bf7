/*
 * Hosts the lecture list fragment for course set 3 with prefix sikao in a plain activity. The
 * stubs give it a banner and two lecture pages: ten lectures from start 0 and one from start 10.
 * The tests count the banner header plus the lectures through rows, open a lecture's detail, and
 * load the short second page that ends the list. They also send the course-set change broadcast,
 * which reloads both the banner and the first page. The activity is torn down after each test.
 */
package com.vallenix.android.ke.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.truman.activity.LectureDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import unnamed.R;

/**
 * A course set's lectures: the banner, then the lectures page by page; a lecture opens its
 * detail, and a change of course set loads the list again from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureAllFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    private ActivityController<FbActivity> controller;
    private FbActivity host;
    private ListView list;

    @Before
    public void setUp() {
        server.backend().put("/android/sikao/course_nav",
                "{\"banners\":[{\"bannerImage\":\"/img/banner1.png\",\"jumpPath\":\"/sikao/member/lecture/9\"}]}");
        // A full page of ten lectures, ids 1 to 10, so that start 10 is the next page to ask for.
        StringBuilder page = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"申论精讲").append(i)
                    .append("\",\"price\":99}");
        }
        server.backend().put("/android/sikao/course_sets/3/lectures?start=0&len=10", page.append("]").toString());
        // One lecture is fewer than the page size of 10, and loading this page sets loadFinished.
        server.backend().put("/android/sikao/course_sets/3/lectures?start=10&len=10",
                "[{\"id\":11,\"title\":\"面试真题课\",\"price\":0}]");

        controller = Robolectric.buildActivity(FbActivity.class).setup();
        host = controller.get();
        LectureAllFragment fragment = new LectureAllFragment();
        Bundle args = new Bundle();
        args.putString("keCourseSetPrefix", "sikao");
        args.putInt("keCourseSetId", 3);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its list view can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = host.findViewById(R.id.list_view);
    }

    /**
     * The local broadcasts outlive a test: the screen goes, so its fragment stops hearing them.
     */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The banner and the lectures, without the list's load-more footer.
     */
    private int rows() {
        // The adapter count includes the footer; one banner plus ten lectures gives 11 rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Counts the recorded requests to the path, whatever their query, so a second banner fetch can
     * be seen.
     */
    private int requests(String path) {
        int count = 0;
        for (Backend.Request request : server.backend().requests()) {
            count += request.path.equals(path) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theBannerAndTheLecturesShowAndALectureOpensItsDetail() {
        // 11 rows: the banner at position 0 and lectures 1 to 10 after it.
        BackendRule.await(() -> list.getAdapter() != null && rows() == 11);
        // Position 1 is the first lecture, since the banner takes position 0.
        assertEquals("申论精讲1", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.lecture_title)).getText().toString());
        // A price of 99 prints with the yuan sign and two decimals.
        assertEquals("¥99.00", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.lecture_price)).getText().toString());

        // Clicking position 1 opens the detail of lecture id 1, tagged with where it was opened
        // from.
        list.performItemClick(list, 1, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(new ComponentName(host, LectureDetailActivity.class), opened.getComponent());
        assertEquals(1, opened.getIntExtra("lecture_id", 0));
        assertEquals("bottom_nav_lectures", opened.getStringExtra("from"));

        // the banner is a header, not a lecture
        list.performItemClick(list, 0, 0);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aShortPageIsTheLastAndAChangeOfCourseSetStartsOver() {
        BackendRule.await(() -> list.getAdapter() != null && rows() == 11);

        ((com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore) list).setLoading(false);
        LectureAllFragment fragment = (LectureAllFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Loading from start 10 adds one lecture, making 12 rows; the banner is not fetched again,
        // and the short page sets loadFinished.
        fragment.loadData(false);
        BackendRule.await(() -> rows() == 12);
        assertEquals(1, requests("/android/sikao/course_nav"));
        assertTrue(fragment.loadFinished);

        // The change broadcast starts the list over: the banner is fetched a second time, rows go
        // back to 11, and loadFinished is cleared.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("ke.courseset.change"));
        BackendRule.await(() -> requests("/android/sikao/course_nav") == 2 && rows() == 11);
        assertFalse(fragment.loadFinished);
    }
}
