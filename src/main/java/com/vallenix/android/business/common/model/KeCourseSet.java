package com.vallenix.android.business.common.model;

import com.vallenix.android.common.data.BaseData;

/**
 * A course set of the lessons: its id, name and prefix.
 */
public class KeCourseSet extends BaseData {

    private final int id;
    private final String name;
    private final String prefix;

    public KeCourseSet(int id, String name, String prefix) {
        this.id = id;
        this.name = name;
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }
}
