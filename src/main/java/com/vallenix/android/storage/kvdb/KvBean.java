package com.vallenix.android.storage.kvdb;

import com.j256.ormlite.field.DatabaseField;

/**
 * A row of a key-value table: the value is JSON text.
 */
public class KvBean {

    @DatabaseField(id = true)
    protected String key;

    @DatabaseField
    protected String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
