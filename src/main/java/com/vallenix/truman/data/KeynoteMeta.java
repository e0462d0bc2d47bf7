package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The keynote (slides PDF) of a lesson, as the server lists it.
 */
public class KeynoteMeta extends BaseData {

    private int id;

    public int getId() {
        return id;
    }
}
