package com.vallenix.android.uni.data.profile;

import com.vallenix.android.common.data.BaseData;

/**
 * The exam a user prepares for.
 */
public class Quiz extends BaseData {

    private int id;
    private String name;
    private long examTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * When the exam takes place, 0 when not known.
     */
    public long getExamTime() {
        return examTime;
    }
}
