package com.vallenix.android.uni.storage.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A province, city or county of the address forms.
 */
@DatabaseTable(tableName = "place")
public class Place {

    @DatabaseField(id = true)
    private int id;
}
