package com.vallenix.android.uni.datasource;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app keeps in memory while it runs: flags, and whether the banner was closed.
 */
public class MemStore {

    private final Map<String, Object> common = new HashMap<String, Object>();
    private boolean bannerClose;

    public synchronized boolean getCommonBool(String key) {
        Object value = common.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public synchronized void setCommon(String key, Object value) {
        common.put(key, value);
    }

    public boolean isBannerClose() {
        return bannerClose;
    }

    public void setBannerClose() {
        bannerClose = true;
    }
}
