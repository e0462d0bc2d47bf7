package com.vallenix.android.uni.data.mokao;

import com.vallenix.android.common.data.BaseData;

/**
 * A mock exam the user took.
 */
public class MkdsHistoryJam extends BaseData {

    private int id;
    private int courseId;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }
}
