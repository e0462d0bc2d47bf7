package com.vallenix.android.question.common.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A tag of a question's solution, with its description in UBB.
 */
public class Tag extends BaseData {

    private int id;
    private String name;
    private String desc;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
