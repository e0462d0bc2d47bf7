package com.vallenix.android.business.salecenter.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A product of the sale center: its id, title and price (yuan).
 */
public class Product extends BaseData {

    private long productId;
    private String title;
    private double price;

    public long getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }
}
