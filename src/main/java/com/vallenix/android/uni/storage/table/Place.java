package com.vallenix.android.uni.storage.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A province, city or county of the address forms. Provinces have parent 0; a city's parent is
 * its province, a county's its city.
 */
@DatabaseTable(tableName = "place")
public class Place {

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PARENT_ID = "parentId";

    @DatabaseField(id = true)
    private int id;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name;

    @DatabaseField(columnName = COLUMN_PARENT_ID, index = true)
    private int parentId;

    public Place() {
    }

    public Place(int id, String name, int parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }
}
