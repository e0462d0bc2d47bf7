/*
 * Lazily builds one shared instance that reads the network state once at creation, and answers
 * device questions: a persisted random id, camera and external storage presence. The network flags
 * are a snapshot; they change only when initNetworkInfo is called again.
 */
package com.vallenix.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * This device: its id for the server and its network.
 */
public class DeviceConfig {

    private static final String PREF_NAME = "device";
    private static final String KEY_DEVICE_ID = "device.id";

    /**
     * volatile so the double-checked getInstance publishes a fully set up instance to other
     * threads.
     */
    private static volatile DeviceConfig instance;

    private boolean networkAvailable;
    private boolean wifiAvailable;

    public static DeviceConfig getInstance() {
        if (instance == null) {
            synchronized (DeviceConfig.class) {
                if (instance == null) {
                    // The instance is assigned only after initNetworkInfo, so no thread sees it
                    // with unset flags.
                    DeviceConfig config = new DeviceConfig();
                    config.initNetworkInfo();
                    instance = config;
                }
            }
        }
        return instance;
    }

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public synchronized String getDeviceId() {
        android.content.SharedPreferences preferences =
                FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_DEVICE_ID, null);
        // The method is synchronized so two first calls can't store different ids; commit writes
        // before the id is returned.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    public void initNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) FbApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        networkAvailable = info != null && info.isConnected();
        // Wi-Fi counts only when connected, and info is non-null whenever networkAvailable is
        // true.
        wifiAvailable = networkAvailable && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean hasCamera() {
        return FbApplication.getInstance().getPackageManager()
                .hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY);
    }

    public boolean hasSdCard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isWifiAvailable() {
        return wifiAvailable;
    }
}
