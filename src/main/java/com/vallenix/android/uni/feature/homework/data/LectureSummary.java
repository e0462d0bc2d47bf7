package com.vallenix.android.uni.feature.homework.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A lecture the student attends, as far as homework needs it.
 */
public class LectureSummary extends BaseData {

    private long id;

    public long getId() {
        return id;
    }
}
