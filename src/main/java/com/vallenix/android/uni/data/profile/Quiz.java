package com.vallenix.android.uni.data.profile;

/**
 * The exam a user prepares for.
 */
public class Quiz {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
