package com.vallenix.truman.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's name kept on the device, by user id.
 */
@DatabaseTable(tableName = "user_name")
public class UserNameBean {

    @DatabaseField(id = true)
    private int uid;

    @DatabaseField
    private String name;

    UserNameBean() {
    }

    public UserNameBean(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
