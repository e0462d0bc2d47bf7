package com.vallenix.android.module.msfd.home;

import com.vallenix.android.common.data.BaseData;

/**
 * A daily interview of a weekly interview as the user sees it: its time, whether the user has
 * enrolled, and the seats left.
 */
public class UserDailyInterview extends BaseData {

    private long id;
    private String title;
    private long startTime;
    private long endTime;
    private boolean hasEnrolled;
    private int leftEnrollCount;

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isHasEnrolled() {
        return hasEnrolled;
    }

    public int getLeftEnrollCount() {
        return leftEnrollCount;
    }
}
