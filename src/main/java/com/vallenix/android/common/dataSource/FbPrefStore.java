package com.vallenix.android.common.dataSource;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.exception.JsonException;
import com.vallenix.android.json.JsonMapper;

/**
 * Base of the app's preference stores: values live in the shared preferences file "common",
 * objects as JSON text.
 */
public class FbPrefStore {

    private static final String COMMON_PREFERENCE = "common";

    protected SharedPreferences commonPreference() {
        return FbApplication.getInstance().getSharedPreferences(COMMON_PREFERENCE, Context.MODE_PRIVATE);
    }

    protected <T> T getJsonValueFromCommon(String key, Class<T> cls) throws JsonException {
        String json = commonPreference().getString(key, null);
        return json == null ? null : JsonMapper.parseJsonObject(json, cls);
    }

    protected void innerSaveJson(SharedPreferences preferences, String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, JsonMapper.getSerializer().toJson(value)).commit();
        }
    }
}
