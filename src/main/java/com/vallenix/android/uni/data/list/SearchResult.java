package com.vallenix.android.uni.data.list;

import com.vallenix.android.common.data.BaseData;

/**
 * A question found by search, in its course.
 */
public class SearchResult extends BaseData {

    private int courseId;

    public int getCourseId() {
        return courseId;
    }
}
