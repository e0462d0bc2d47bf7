/*
 * Checks the tag overlay that TagFragment shows over a question page, loading the tag by course
 * prefix and tag id. showTag adds a fresh fragment to a bare activity and passes it out through an
 * array, so tests and lambdas can reach it. The load is asynchronous: tests wait on the view or on
 * the fragment's removal, or idle the main looper. Tag 6 is never stubbed, and the tests use it as
 * a failed load.
 */
package com.vallenix.android.question.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.activity.FbActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

/**
 * The tag overlay over a question page: it loads the tag from the course's question bank.
 */
@RunWith(RobolectricTestRunner.class)
public class TagFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The one-slot array is an out parameter, so the test keeps both the fragment and the returned
     * activity.
     */
    private FbActivity showTag(String prefix, int tagId, Fragment[] shown) {
        FbActivity activity = Robolectric.buildActivity(FbActivity.class).setup().get();
        shown[0] = TagFragment.newInstance(prefix, tagId);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown[0]).commitNow();
        return activity;
    }

    @Test
    public void showsTheTagAndClosesOnTheMask() {
        // The desc uses bracket tags; the desc view shows only the inner text, which the test
        // trims before comparing.
        server.backend().put("/android/xingce/tags/5", "{\"id\":5,\"name\":\"易错题\",\"desc\":\"[p]做错过两次以上的题[/p]\"}");
        Fragment[] shown = new Fragment[1];
        showTag("xingce", 5, shown);
        TextView name = shown[0].getView().findViewById(R.id.text_tag);

        // Waits until the name is filled, since the tag arrives asynchronously.
        BackendRule.await(() -> name.getText().length() > 0);
        assertEquals("易错题", name.getText().toString());
        assertEquals("做错过两次以上的题", ((TextView) shown[0].getView().findViewById(R.id.ubb_desc)).getText().toString().trim());

        // A tap on the mask behind the card removes the overlay.
        shown[0].getView().findViewById(R.id.mask_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown[0].isAdded());
    }

    @Test
    public void failedLoadToastsAndCloses() {
        Fragment[] shown = new Fragment[1];
        showTag("xingce", 6, shown);

        // On a failed load the fragment removes itself, after showing the toast checked next.
        BackendRule.await(() -> !shown[0].isAdded());
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheTagArrivesDropsTheAnswer() throws Exception {
        Fragment[] shown = new Fragment[1];
        FbActivity activity = showTag("xingce", 6, shown);
        // the failed answer waits on the main looper while the user leaves
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 seconds until the request is recorded, then sleeps 500 ms so the failed
        // answer is already queued before the fragment is removed.
        while (server.backend().requests().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(500);
        activity.getSupportFragmentManager().beginTransaction().remove(shown[0]).commitNow();

        // Running the queued answer only after removal must show no toast at all, hence null
        // rather than a different text.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheOverlayNotTheScreen() {
        server.backend().put("/android/xingce/tags/7", "{\"id\":7,\"name\":\"常识\",\"desc\":\"\"}");
        Fragment[] shown = new Fragment[1];
        FbActivity activity = showTag("xingce", 7, shown);
        // Idles the main looper so work posted while opening has run before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        // The first back removes the overlay only; the second back, with no overlay left, finishes
        // the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown[0].isAdded());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutATagIdNothingLoads() {
        Fragment[] shown = new Fragment[1];
        // A tag id of 0 makes the fragment remove itself without sending any request.
        showTag("xingce", 0, shown);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown[0].isAdded());
        assertTrue(server.backend().requests().isEmpty());
    }
}
