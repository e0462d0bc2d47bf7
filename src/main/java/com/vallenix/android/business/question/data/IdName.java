package com.vallenix.android.business.question.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Something named, by id: a keypoint or a tag.
 */
public class IdName extends BaseData {

    private int id;
    private String name;

    public IdName() {
    }

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
