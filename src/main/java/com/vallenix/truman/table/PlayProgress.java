package com.vallenix.truman.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How far a user has played a recorded lesson.
 */
@DatabaseTable(tableName = "play_progress")
public class PlayProgress {

    @DatabaseField(generatedId = true)
    private int id;
}
