/*
 * Follows a live-lesson reminder from alarm to app. AlarmScheduler.scheduleLive sets an alarm, the
 * shadow AlarmManager fires it, and the activity it starts is built from the intent recorded on
 * the application. The test then checks the reminder's texts. It also checks that the action
 * button finishes the screen, launches WelcomeActivity with ACTION_MAIN and sends one
 * alarm_action_btn_click broadcast.
 */
package com.vallenix.android.uni.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.portal.WelcomeActivity;
import com.vallenix.android.uni.alarm.AlarmScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmLiveActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(AlarmLiveActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reminderOfALessonOpensTheAppOnEnterLive() {
        // Collects the local broadcasts the action button sends; they are only counted after the
        // looper is idled.
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("alarm_action_btn_click"));
        // Lesson 31, one hour ahead; fireAlarm below does not wait for that time.
        AlarmScheduler.getInstance().scheduleLive(31, System.currentTimeMillis() + 60 * 60 * 1000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // The lesson's time comes: its alarm starts the reminder.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent started = shadowOf(app).getNextStartedActivity();
        // Built from the recorded intent, so the screen gets the extras the alarm carried.
        AlarmLiveActivity activity = Robolectric.buildActivity(AlarmLiveActivity.class, started).setup().get();

        assertEquals("直播课马上开始了", text(activity, R.id.view_soup));
        assertEquals("知道了", text(activity, R.id.btn_snooze));
        assertEquals("进入直播", text(activity, R.id.btn_action));
        // Only the two-digit hours and minutes shape is checked, since the time shown depends on
        // the clock.
        assertTrue(text(activity, R.id.view_time).matches("\\d\\d:\\d\\d"));

        activity.findViewById(R.id.btn_action).performClick();
        // Lets the broadcast reach the receiver before it is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(1, broadcasts.size());
    }
}
