package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The envelope of the lesson service's answers: the payload in data (one item) or datas (a page
 * of a list of total items).
 */
public class DataInfo extends BaseData {

    private int total;

    public int getTotal() {
        return total;
    }
}
