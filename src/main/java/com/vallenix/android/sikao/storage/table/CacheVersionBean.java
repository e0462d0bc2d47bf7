package com.vallenix.android.sikao.storage.table;

import com.j256.ormlite.table.DatabaseTable;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.storage.kvdb.KvBean;
import com.vallenix.android.uni.data.CacheVersion;

/**
 * The cache versions of a course for a user: keyed as "<courseId>_<userId>", the value is the
 * CacheVersion as JSON.
 */
@DatabaseTable(tableName = "cache_version")
public class CacheVersionBean extends KvBean {

    public CacheVersionBean() {
    }

    public CacheVersionBean(int courseId, int userId, CacheVersion cacheVersion) {
        key = genUniqKey(courseId, userId);
        value = JsonMapper.getSerializer().toJson(cacheVersion);
    }

    public static String genUniqKey(int courseId, int userId) {
        return courseId + "_" + userId;
    }
}
