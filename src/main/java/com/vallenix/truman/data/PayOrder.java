package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * An order the server made for a purchase; every payment channel pays it by id.
 */
public class PayOrder extends BaseData {

    private int id;

    public int getId() {
        return id;
    }
}
