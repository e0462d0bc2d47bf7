/*
 * Checks that the runtime's live-lesson sync turns the server's remind list into alarms. Of one
 * lesson already started and one two hours ahead, only the coming one is expected to be scheduled.
 * Its alarm must be RTC_WAKEUP at the lesson's start time, with an intent that opens
 * AlarmLiveActivity carrying the lesson id.
 */
package com.vallenix.android.uni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.activity.alarm.AlarmLiveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UniRuntimeTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void comingLessonGetsItsLiveReminder() {
        // 2 * 60 * 60 * 1000 = 7200000 ms ahead; the alarm must fire at exactly this value.
        long coming = System.currentTimeMillis() + 2 * 60 * 60 * 1000;
        // The first lesson started 60000 ms ago and must get no alarm.
        server.backend().put("/android/sikao/episodes/remind", "{\"total\":2,\"datas\":["
                + "{\"id\":30,\"title\":\"已开讲\",\"startTime\":" + (System.currentTimeMillis() - 60000) + "},"
                + "{\"id\":31,\"title\":\"申论精讲\",\"startTime\":" + coming + "}]}");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));

        // As the home screen does on each opening.
        ((UniRuntime) UniRuntime.getInstance()).syncLiveAlarm();

        // The alarm is set only after the remind list arrives, so the test polls until one is
        // scheduled.
        BackendRule.await(() -> !alarms.getScheduledAlarms().isEmpty());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(coming, alarm.getTriggerAtMs());
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmLiveActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals(31, reminder.getIntExtra("alarm_id", 0));
    }
}
