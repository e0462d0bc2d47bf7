/*
 * Checks that, on a home screen with two course sets, the title's left button switches away from
 * the current set. Before building GwyHomeActivity, the test seeds the stubbed course sets, the
 * manager's list with current id 100, and a logged-in user. It then listens for the
 * course.set.selected local broadcast. After the tap the title changes at once, and the rest of
 * the switch completes within two seconds of main-looper time.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.datasource.PrefStore;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.android.uni.logic.UserLogic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The home of several course sets: the title's left button switches to the next set.
 */
@RunWith(RobolectricTestRunner.class)
public class GwyHomeActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void titleSwitchesToTheNextCourseSet() {
        String sets = "[{\"id\":3,\"name\":\"思考\",\"prefix\":\"sikao\",\"courseIds\":[1]},"
                + "{\"id\":100,\"name\":\"事业单位\",\"prefix\":\"sydw\",\"courseIds\":[5]}]";
        // The backend and CourseSetManager get the same two sets, so the activity sees the same
        // data whether it reads the manager or asks the server.
        server.backend().put("/android/course_sets", sets);
        CourseSetManager.getInstance().setCourseSets(Arrays.asList(new Gson().fromJson(sets, CourseSet[].class)));
        // The test starts on id 100, the second set, so the switch lands on the first set, 思考 with
        // id 3.
        CourseSetManager.getInstance().setCurrentCourseSetId(100);
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7,\"quiz\":{\"id\":1}}", User.class));
        AtomicBoolean selected = new AtomicBoolean();
        GwyHomeActivity activity = Robolectric.buildActivity(GwyHomeActivity.class).setup().get();
        // The receiver is registered after setup, so it records only broadcasts sent from the tap
        // onward.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                selected.set(true);
            }
        }, new IntentFilter("course.set.selected"));

        View left = activity.findViewById(R.id.checked_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        assertEquals("思考", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Advancing two seconds lets delayed work finish. Afterwards the current set is 3, the
        // current course is 1 from that set's courseIds, the broadcast has been sent and the sydw
        // visited flag is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(3, CourseSetManager.getInstance().getCurrentCourseSetId());
        assertEquals(1, PrefStore.getInstance().getCurrentCourseId());
        assertTrue(selected.get());
        assertTrue(PrefStore.getInstance().isSydwVisited());
    }
}
