/*
 * Drives the home pull-to-refresh header through its refresh states by hand and checks the loading
 * icon. It is hidden at rest, shown once a release would refresh, spun by its rotation animator
 * while refreshing, and hidden with the animator stopped when refresh finishes.
 */
package com.vallenix.android.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.vivo.push.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePullRefreshHeaderTest {

    @Test
    public void theIconShowsOnReleaseSpinsWhileRefreshingAndHidesWhenDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePullRefreshHeader header = new HomePullRefreshHeader(activity);
        View icon = header.findViewById(R.id.home_activity_loading_icon);
        assertEquals(View.GONE, icon.getVisibility());

        // The refresh layout is passed as null, so these state changes must work without one.
        header.onStateChanged(null, RefreshState.None, RefreshState.ReleaseToRefresh);
        assertEquals(View.VISIBLE, icon.getVisibility());
        header.onStateChanged(null, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        // isStarted is checked rather than isRunning, since a started animator counts as started
        // even while still in a start delay.
        assertTrue(header.rotateAnimator.isStarted());

        header.onStateChanged(null, RefreshState.Refreshing, RefreshState.RefreshFinish);
        assertFalse(header.rotateAnimator.isRunning());
        assertEquals(View.GONE, icon.getVisibility());
    }
}
