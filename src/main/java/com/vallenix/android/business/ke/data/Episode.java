package com.vallenix.android.business.ke.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A video lesson that explains a question.
 */
public class Episode extends BaseData {

    private int id;

    public int getId() {
        return id;
    }
}
