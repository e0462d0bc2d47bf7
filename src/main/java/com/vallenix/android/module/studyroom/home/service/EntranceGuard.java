package com.vallenix.android.module.studyroom.home.service;

/**
 * The request to open a site's door: the order, the scanned door code and where the user stands.
 * With verify set the server only checks it.
 */
public class EntranceGuard {

    private final long orderId;
    private final int consumeType;
    private final String scanResult;
    private final boolean verify;
    private final double latitude;
    private final double longitude;

    public EntranceGuard(long orderId, int consumeType, String scanResult, boolean verify, double latitude,
                         double longitude) {
        this.orderId = orderId;
        this.consumeType = consumeType;
        this.scanResult = scanResult;
        this.verify = verify;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
