package com.vallenix.android.module.studyroom.home.service;

/**
 * The request to switch the power of the user's seat on or off.
 */
public class PowerSupplier {

    private final long orderId;
    private final double latitude;
    private final double longitude;
    private final boolean on;

    public PowerSupplier(long orderId, double latitude, double longitude, boolean on) {
        this.orderId = orderId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.on = on;
    }
}
