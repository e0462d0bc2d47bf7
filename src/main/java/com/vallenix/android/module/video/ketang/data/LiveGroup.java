package com.vallenix.android.module.video.ketang.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The group of the live class a student does an exercise with.
 */
public class LiveGroup extends BaseData {

    public String name;

    public String getName() {
        return name;
    }
}
