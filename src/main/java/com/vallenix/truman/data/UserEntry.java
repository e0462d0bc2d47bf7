package com.vallenix.truman.data;

/**
 * A user who came into a lesson room.
 */
public class UserEntry {

    private int id;

    public UserEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
