package com.vallenix.truman.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's name kept on the device.
 */
@DatabaseTable(tableName = "user_name")
public class UserNameBean {

    @DatabaseField(generatedId = true)
    private int id;
}
