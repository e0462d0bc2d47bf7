package com.vallenix.android.uni.alarm;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.uni.R;

/**
 * The encouraging line shown by an alarm.
 */
public class AlarmSoupLoader {

    private static final AlarmSoupLoader INSTANCE = new AlarmSoupLoader();

    public static AlarmSoupLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The line numbered soupId; an unknown number gives the first.
     */
    public String getSoup(int soupId) {
        String[] soups = FbApplication.getInstance().getResources().getStringArray(R.array.alarm_soups);
        return soups[soupId >= 0 && soupId < soups.length ? soupId : 0];
    }
}
