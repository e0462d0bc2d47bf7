/*
 * Drives the alarm screen the way the system would. ActivityUtils.toAlarm starts it from an
 * AlarmScheduler intent, opened() takes that start from the shadow application and builds the
 * activity from it, and the tests then read its texts and click its buttons. Scheduled alarms are
 * inspected and fired through the shadow AlarmManager, so a snooze can be followed into a second
 * ringing. The first test covers ringing and snoozing; the second opens an alarm whose snooze is
 * still pending and starts the app from it.
 */
package com.vallenix.android.uni.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.portal.WelcomeActivity;
import com.vallenix.android.uni.alarm.AlarmScheduler;
import com.vallenix.android.uni.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The runtime's current screen is a singleton shared between tests, so it is cleared before
     * each one.
     */
    @Before
    public void noScreenInFront() {
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    /**
     * Shadow of the app's AlarmManager, where scheduled alarms are listed and fired.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The screen as the system opens it: the Intent that was started, built into the activity.
     */
    private AlarmAlertActivity opened() {
        // Consumes the next start recorded on the application, so a second call sees the start
        // made by a later firing.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlertActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmAlertActivity.class, started).setup().get();
    }

    private static String text(AlarmAlertActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Formats a time in the default zone as two-digit hours and minutes, the form the time view is
     * compared in; 9:05 gives 09:05.
     */
    private static String clock(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @Test
    public void ringingAlarmShowsTheClockAndTheLineAndSnoozesFiveMinutes() {
        // Read before opening, so the check below still passes if the minute turns over while the
        // screen opens.
        String before = clock(System.currentTimeMillis());
        ActivityUtils.toAlarm(app, AlarmScheduler.alarmIntent(app, AlarmAlertActivity.class, 1, 0,
                System.currentTimeMillis()));
        AlarmAlertActivity activity = opened();

        String shown = text(activity, R.id.view_time);
        // Either minute is accepted, since the clock may move on between the two readings.
        assertTrue(shown, shown.equals(before) || shown.equals(clock(System.currentTimeMillis())));
        assertEquals(app.getResources().getStringArray(R.array.alarm_soups)[1], text(activity, R.id.view_soup));
        assertEquals("5分钟后做题", text(activity, R.id.btn_snooze));
        assertTrue(activity.findViewById(R.id.btn_snooze).isEnabled());

        // Read just before the click; the snooze time is measured from it.
        long tapped = System.currentTimeMillis();
        activity.findViewById(R.id.btn_snooze).performClick();

        assertTrue(activity.isFinishing());
        ShadowAlarmManager.ScheduledAlarm snooze = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, snooze.getType());
        // The snooze must fire 5 * 60 * 1000 = 300000 ms after the tap, allowing 2000 ms for the
        // click itself.
        assertTrue(Math.abs(snooze.getTriggerAtMs() - tapped - 5 * 60 * 1000) < 2000);
        assertEquals(AlarmAlertActivity.class.getName(),
                shadowOf(snooze.operation).getSavedIntent().getComponent().getClassName());

        // Five minutes on the snooze goes off and the alarm rings again, with its own snooze.
        alarms().fireAlarm(snooze);
        // Firing the snooze sends its pending intent, which records a new start that opened()
        // picks up.
        AlarmAlertActivity again = opened();
        assertEquals("5分钟后做题", text(again, R.id.btn_snooze));
        assertTrue(again.findViewById(R.id.btn_snooze).isEnabled());
        // The second ringing is expected to show the same line as the first.
        assertEquals(text(activity, R.id.view_soup), text(again, R.id.view_soup));
    }

    @Test
    public void startOpensTheAppAndDropsThePendingSnooze() {
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("alarm_action_btn_click"));
        // Schedules a snooze for alarm 2, the pending one this test later drops.
        AlarmScheduler.getInstance().onSnooze(2);
        long snoozeTime = alarms().peekNextScheduledAlarm().getTriggerAtMs();
        // The alarm of the pending snooze, looked at before its time.
        ActivityUtils.toAlarm(app, AlarmScheduler.alarmIntent(app, AlarmAlertActivity.class, 2, 1, snoozeTime));
        AlarmAlertActivity activity = opened();
        // Because a snooze for this alarm is already pending, the button shows when it will ring
        // and cannot snooze again.
        assertEquals(clock(snoozeTime) + "再次提醒", text(activity, R.id.btn_snooze));
        assertFalse(activity.findViewById(R.id.btn_snooze).isEnabled());

        activity.findViewById(R.id.btn_action).performClick();
        // Runs the queued broadcast and start before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(1, broadcasts.size());
        // Starting the app cancels the pending snooze, so nothing is left scheduled.
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
