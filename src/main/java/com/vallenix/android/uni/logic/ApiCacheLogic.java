/*
 * Stores server JSON in the ApiResultCache table by key and reads it back as objects or lists
 * through the shared JSON deserializer. With perUser set, each call prefixes the key with the
 * logged-in user's id, so the same key keeps a separate row per user; set, get, getList and delete
 * must agree on perUser to reach the same row. Database and parse errors are logged and end as a
 * no-op or a null result.
 */
package com.vallenix.android.uni.logic;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.vallenix.android.common.util.L;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.storage.table.ApiResultCache;

import java.sql.SQLException;
import java.util.List;

import unnamed.DaoProvider;

/**
 * The last answers of the server, kept by key in the app's database; a key may belong to the
 * logged-in user.
 */
public class ApiCacheLogic {

    private static ApiCacheLogic instance;

    /**
     * Lazily created once under the class lock.
     */
    public static ApiCacheLogic getInstance() {
        if (instance == null) {
            synchronized (ApiCacheLogic.class) {
                if (instance == null) {
                    instance = new ApiCacheLogic();
                }
            }
        }
        return instance;
    }

    private String key(String key, boolean perUser) {
        if (!perUser) {
            return key;
        }
        User user = UserLogic.getInstance().getLoginUser();
        // For example, key "banner" for user 42 becomes "42_banner"; with nobody logged in it
        // becomes "0_banner".
        return (user == null ? 0 : user.getId()) + "_" + key;
    }

    public void set(String key, String json, boolean perUser) {
        try {
            // createOrUpdate overwrites a row with the same key, so only the latest answer per key
            // is kept.
            DaoProvider.getDao(ApiResultCache.class).createOrUpdate(new ApiResultCache(key(key, perUser), json));
        } catch (SQLException e) {
            L.e(this, e);
        }
    }

    /**
     * The kept list, or null when there is none.
     */
    public <T> List<T> getList(String key, TypeToken<List<T>> type, boolean perUser) {
        try {
            ApiResultCache cache = DaoProvider.getDao(ApiResultCache.class).queryForId(key(key, perUser));
            // The TypeToken keeps the element type of the list, which a plain Class cannot carry
            // through generic type erasure.
            return cache == null ? null : JsonMapper.getDeserializer().<List<T>>fromJson(cache.getValue(), type.getType());
        } catch (SQLException | JsonParseException e) {
            L.e(this, e);
            return null;
        }
    }

    /**
     * The kept object, or null when there is none.
     */
    public <T> T get(String key, Class<T> cls, boolean perUser) {
        try {
            ApiResultCache cache = DaoProvider.getDao(ApiResultCache.class).queryForId(key(key, perUser));
            return cache == null ? null : JsonMapper.getDeserializer().fromJson(cache.getValue(), cls);
        } catch (SQLException | JsonParseException e) {
            L.e(this, e);
            return null;
        }
    }

    public void delete(String key, boolean perUser) {
        try {
            DaoProvider.getDao(ApiResultCache.class).deleteById(key(key, perUser));
        } catch (SQLException e) {
            L.e(this, e);
        }
    }
}
