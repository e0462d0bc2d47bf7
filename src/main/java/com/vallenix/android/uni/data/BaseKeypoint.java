package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A keypoint of the syllabus: a node of the keypoint tree.
 */
public class BaseKeypoint extends BaseData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
