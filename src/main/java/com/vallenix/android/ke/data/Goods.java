package com.vallenix.android.ke.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A lecture on sale in a course set: its id, title and price (yuan).
 */
public class Goods extends BaseData {

    private int id;
    private String title;
    private double price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }
}
