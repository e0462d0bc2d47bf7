package com.vallenix.android.business.salecenter.data;

/**
 * What an order of the selected product costs: the fee to pay (yuan).
 */
public class ProductOrderDiscountInfo {

    private final double payFee;

    public ProductOrderDiscountInfo(double payFee) {
        this.payFee = payFee;
    }

    public double getPayFee() {
        return payFee;
    }
}
