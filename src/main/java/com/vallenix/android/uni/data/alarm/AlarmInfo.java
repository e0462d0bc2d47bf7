package com.vallenix.android.uni.data.alarm;

import java.util.Calendar;

/**
 * Times of the alarms.
 */
public class AlarmInfo {

    /**
     * The hour and minute now.
     */
    public static int[] getCurrTime() {
        Calendar now = Calendar.getInstance();
        return new int[] {now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
    }
}
