/*
 * Reports whether the device's active network is connected, and whether it is Wi-Fi or something
 * else.
 */
package com.vallenix.android.uni.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public class NetworkUtils {

    public static final String NETWORKTYPE_INVALID = "NETWORKTYPE_INVALID";
    public static final String NETWORKTYPE_WIFI = "NETWORKTYPE_WIFI";
    public static final String NETWORKTYPE_MOBILE = "NETWORKTYPE_MOBILE";

    /**
     * NETWORKTYPE_WIFI, NETWORKTYPE_MOBILE (any other connected network) or NETWORKTYPE_INVALID
     * (none).
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the info is null and the result is
        // invalid.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORKTYPE_INVALID;
        }
        // Any connected network that is not Wi-Fi, mobile or otherwise, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORKTYPE_WIFI : NETWORKTYPE_MOBILE;
    }
}
