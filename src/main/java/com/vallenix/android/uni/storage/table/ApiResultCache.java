package com.vallenix.android.uni.storage.table;

import com.j256.ormlite.table.DatabaseTable;
import com.vallenix.android.storage.kvdb.KvBean;

/**
 * Answers of the server kept by api name, to show before the next answer arrives.
 */
@DatabaseTable(tableName = "api_result_cache")
public class ApiResultCache extends KvBean {

    public ApiResultCache() {
    }

    public ApiResultCache(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
