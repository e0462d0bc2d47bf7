package com.vallenix.truman.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A lesson kept on the device.
 */
@DatabaseTable(tableName = "episode")
public class EpisodeBean {

    @DatabaseField(generatedId = true)
    private int id;
}
