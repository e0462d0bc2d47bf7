package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A lesson of a lecture.
 */
public class Episode extends BaseData {

    private int id;
    private String title;
    private long startTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }
}
