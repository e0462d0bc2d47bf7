/*
 * Reads and writes the shared "common" preferences file: timestamps and a vendor string as plain
 * values, and VersionInfo as JSON text through JsonMapper. Every getter opens the file through
 * commonPreference, and every setter commits synchronously before returning. Subclasses can reuse
 * getJsonValueFromCommon and innerSaveJson for their own values kept as JSON.
 */
package com.vallenix.android.common.dataSource;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.data.VersionInfo;
import com.vallenix.android.common.exception.JsonException;
import com.vallenix.android.json.JsonMapper;

/**
 * Base of the app's preference stores: values live in the shared preferences file "common",
 * objects as JSON text.
 */
public class FbPrefStore {

    private static final String COMMON_PREFERENCE = "common";
    private static final String KEY_VERSION_INFO = "version.info";
    private static final String KEY_LAST_TIME_CHECK_CLIENT_UPDATE = "last.time.check.client.update";
    private static final String KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION = "last.time.show.update.notification";
    private static final String KEY_LAST_TIME_STATISTICS_USER_INFO = "last.time.statistics.user.info";
    private static final String KEY_VENDOR_LOGIN_FOR_STATISTICS = "vendor.login.for.statistics";

    /**
     * Fetched on each call rather than kept in a field; the platform returns the same instance for
     * the same name.
     */
    protected SharedPreferences commonPreference() {
        return FbApplication.getInstance().getSharedPreferences(COMMON_PREFERENCE, Context.MODE_PRIVATE);
    }

    protected <T> T getJsonValueFromCommon(String key, Class<T> cls) throws JsonException {
        // An absent key yields null without parsing; text that is present but malformed throws
        // JsonException.
        String json = commonPreference().getString(key, null);
        return json == null ? null : JsonMapper.parseJsonObject(json, cls);
    }

    protected void innerSaveJson(SharedPreferences preferences, String key, Object value) {
        // Saving null removes the key, so a later read returns null just as if nothing had ever
        // been saved.
        if (value == null) {
            // commit writes to disk on the calling thread before returning.
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, JsonMapper.getSerializer().toJson(value)).commit();
        }
    }

    public VersionInfo getVersionInfo() {
        // Stored text that no longer parses is treated as absent instead of being reported.
        try {
            return getJsonValueFromCommon(KEY_VERSION_INFO, VersionInfo.class);
        } catch (JsonException e) {
            return null;
        }
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        innerSaveJson(commonPreference(), KEY_VERSION_INFO, versionInfo);
    }

    public long getLastTimeCheckClientUpdate() {
        // 0 stands for a time that was never saved.
        return commonPreference().getLong(KEY_LAST_TIME_CHECK_CLIENT_UPDATE, 0);
    }

    public void setLastTimeCheckClientUpdate(long time) {
        commonPreference().edit().putLong(KEY_LAST_TIME_CHECK_CLIENT_UPDATE, time).commit();
    }

    public long getLastTimeShowUpdateNotification() {
        return commonPreference().getLong(KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION, 0);
    }

    public void setLastTimeShowUpdateNotification(long time) {
        commonPreference().edit().putLong(KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION, time).commit();
    }

    public long getLastTimeStatisticsUserInfo() {
        return commonPreference().getLong(KEY_LAST_TIME_STATISTICS_USER_INFO, 0);
    }

    public void setLastTimeStatisticsUserInfo(long time) {
        commonPreference().edit().putLong(KEY_LAST_TIME_STATISTICS_USER_INFO, time).commit();
    }

    public String getVendorLoginForStatistics() {
        // null when no vendor was ever saved.
        return commonPreference().getString(KEY_VENDOR_LOGIN_FOR_STATISTICS, null);
    }

    public void setVendorLoginForStatistics(String vendor) {
        commonPreference().edit().putString(KEY_VENDOR_LOGIN_FOR_STATISTICS, vendor).commit();
    }
}
