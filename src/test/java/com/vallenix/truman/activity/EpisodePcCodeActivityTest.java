/*
 * Opens the PC-code screen for lecture 5 through ActivityUtils and waits on the stub server's
 * answer. A code at the lecture's code path is shown, and the close button finishes the screen.
 * With no seeded answer, the failure tip shows and the code area is hidden. BackendRule.await
 * polls, because the request completes off the main thread.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
 * The code that opens a bought lecture on a computer, as the server gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodePcCodeActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        login();
    }

    /** Opened as the PC-code entry of a lecture's lesson list opens it. */
    private static EpisodePcCodeActivity open() {
        Activity lessons = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toEpisodePcCode(lessons, 5);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        return Robolectric.buildActivity(EpisodePcCodeActivity.class, intent).setup().get();
    }

    @Test
    public void serversCodeIsShownAndCloseLeaves() {
        // The screen shows the "code" field of the lecture's code response.
        server.backend().put("/android/sikao/lectures/5/code", "{\"code\":\"PC8812\"}");
        EpisodePcCodeActivity activity = open();
        TextView code = activity.findViewById(R.id.pc_code);
        BackendRule.await(() -> "PC8812".equals(code.getText().toString()));

        activity.findViewById(R.id.pc_code_close).performClick();
        // Close finishes the screen at once, with no confirmation.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACodeFromTheServerTheFailureTipShows() {
        // Nothing is seeded at the code path, and the screen treats the answer as a server error.
        EpisodePcCodeActivity activity = open();
        BackendRule.await(() -> shows(activity.findViewById(R.id.pc_code_container_wrapper),
                activity.getString(R.string.tip_load_failed_server_error)));
        assertEquals(View.GONE, activity.findViewById(R.id.pc_code_area).getVisibility());
    }
}
