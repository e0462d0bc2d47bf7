package com.vallenix.android.sikao.storage;

import com.vallenix.android.common.exception.JsonException;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.sikao.storage.table.CacheVersionBean;
import com.vallenix.android.uni.data.CacheVersion;

/**
 * The cache versions saved per course and user, so that they outlive the app's memory.
 */
public class CacheVersionTable extends DataTable<CacheVersionBean> {

    public CacheVersionTable() {
        super(CacheVersionBean.class);
    }

    public void setCacheVersion(int courseId, int userId, CacheVersion cacheVersion) {
        save(new CacheVersionBean(courseId, userId, cacheVersion));
    }

    /**
     * The versions saved, or null.
     */
    public CacheVersion getCacheVersion(int courseId, int userId) {
        String value = getValue(CacheVersionBean.genUniqKey(courseId, userId));
        try {
            return value == null ? null : JsonMapper.parseJsonObject(value, CacheVersion.class);
        } catch (JsonException e) {
            return null;
        }
    }
}
