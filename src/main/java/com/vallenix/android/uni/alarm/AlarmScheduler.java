package com.vallenix.android.uni.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.uni.activity.alarm.AlarmAlertActivity;
import com.vallenix.android.uni.activity.alarm.AlarmLiveActivity;

import java.util.Calendar;

/**
 * The study and live-lesson alarms: each is a pending start of its alarm screen at its time.
 * Snoozing sets the same alarm five minutes on.
 */
public class AlarmScheduler {

    private static final long SNOOZE = 5 * 60 * 1000;
    private static final int SNOOZE_REQUEST = -1;
    private static final AlarmScheduler INSTANCE = new AlarmScheduler();

    public static AlarmScheduler getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return FbApplication.getInstance();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * An alarm screen's Intent: alarm_id, alert_type (0 the alarm ringing, 1 a pending snooze
     * looked at before its time), alarm_hour, alarm_minute and alarm_soup.
     */
    public static Intent alarmIntent(Context context, Class<?> screen, int alarmId, int type, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new Intent(context, screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("alarm_id", alarmId)
                .putExtra("alert_type", type)
                .putExtra("alarm_hour", calendar.get(Calendar.HOUR_OF_DAY))
                .putExtra("alarm_minute", calendar.get(Calendar.MINUTE))
                .putExtra("alarm_soup", alarmId);
    }

    private PendingIntent pending(Intent intent, int requestCode) {
        return PendingIntent.getActivity(context(), requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets the live reminder alarmId at time.
     */
    public void scheduleLive(int alarmId, long time) {
        alarmManager().set(AlarmManager.RTC_WAKEUP, time,
                pending(alarmIntent(context(), AlarmLiveActivity.class, alarmId, 0, time), alarmId));
    }

    /**
     * Wakes the screen for an alarm.
     */
    public void lightOn() {
        PowerManager powerManager = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock lock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "uni:alarm");
        lock.acquire(3000);
    }

    public void onSnooze(int alarmId) {
        long time = System.currentTimeMillis() + SNOOZE;
        alarmManager().set(AlarmManager.RTC_WAKEUP, time,
                pending(alarmIntent(context(), AlarmAlertActivity.class, alarmId, 0, time), SNOOZE_REQUEST));
    }

    /**
     * The alarm was answered: a pending snooze is dropped.
     */
    public void onDismiss() {
        alarmManager().cancel(pending(new Intent(context(), AlarmAlertActivity.class), SNOOZE_REQUEST));
    }

    /**
     * The alarm alarmId is gone for good.
     */
    public void onDelete(int alarmId) {
        alarmManager().cancel(pending(new Intent(context(), AlarmLiveActivity.class), alarmId));
    }
}
