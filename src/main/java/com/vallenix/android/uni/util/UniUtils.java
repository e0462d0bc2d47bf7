package com.vallenix.android.uni.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class UniUtils {

    private UniUtils() {
    }

    /**
     * The device id as the login form sends it: URL-safe Base64 without padding.
     */
    public static String encodeDeviceId(String deviceId) {
        return Base64.encodeToString(deviceId.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
