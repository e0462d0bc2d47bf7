package com.vallenix.android.uni.data.profile;

import com.vallenix.android.common.data.BaseData;

/**
 * The exam a user prepares for.
 */
public class Quiz extends BaseData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
