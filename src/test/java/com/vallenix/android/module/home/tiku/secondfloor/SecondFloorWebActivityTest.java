/*
 * Launches the second-floor web page directly by intent and checks three things: how the
 * isFloatBar extra shapes the window, how back walks the web history before finishing, and which
 * transition the close button requests. Each test builds a fresh activity through open, so window
 * settings from one test do not carry into the next.
 */
package com.vallenix.android.module.home.tiku.secondfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallenix.android.webview.FbWebView;
import com.vivo.push.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondFloorWebActivityTest {

    /**
     * Declared in the manifest and opened by its class with the page's address (nothing in the
     * app names it).
     */
    private SecondFloorWebActivity open(boolean floatBar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondFloorWebActivity.class)
                .putExtra("url", "http://m.example/second-floor.html")
                .putExtra("isFloatBar", floatBar);
        return Robolectric.buildActivity(SecondFloorWebActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageUnderASeeThroughStatusBar() {
        SecondFloorWebActivity activity = open(true);
        FbWebView webView = activity.findViewById(R.id.second_floor_web_view);

        assertEquals("http://m.example/second-floor.html", shadowOf(webView).getLastLoadedUrl());
        // A status bar color of 0 is fully transparent, and with fitsSystemWindows off the page
        // draws under it.
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertFalse(webView.getFitsSystemWindows());
    }

    @Test
    public void aPageWithoutFloatBarKeepsTheStatusBar() {
        SecondFloorWebActivity activity = open(false);
        FbWebView webView = activity.findViewById(R.id.second_floor_web_view);

        // Without the float bar the page is laid out below the status bar, which takes the app's
        // primary color.
        assertTrue(webView.getFitsSystemWindows());
        assertEquals(activity.getResources().getColor(R.color.app_primary), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void backStepsThroughThePageBeforeClosing() {
        SecondFloorWebActivity activity = open(true);
        FbWebView webView = activity.findViewById(R.id.second_floor_web_view);
        // The shadow decides what canGoBack reports, so the test chooses which branch the back
        // press takes.
        shadowOf(webView).setCanGoBack(true);

        // While history remains, back calls goBack once and the activity stays open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history left, the same back press finishes the activity instead.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeLeavesWithTheSecondFloorsTransition() {
        SecondFloorWebActivity activity = open(true);

        activity.findViewById(R.id.second_floor_close).performClick();
        assertTrue(activity.isFinishing());
        // The pending transition pairs second_floor_stay for the entering side with
        // second_floor_slide_out_up for the page leaving.
        assertEquals(R.anim.second_floor_stay, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.second_floor_slide_out_up, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
