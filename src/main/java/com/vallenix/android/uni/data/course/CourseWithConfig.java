package com.vallenix.android.uni.data.course;

/**
 * A course of the user's exam with the features it offers, as the server lists it.
 */
public class CourseWithConfig {

    private int id;
    private String name;
    private boolean hidden;
    private boolean smart;
    private boolean quick;
    private boolean giant;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSmart() {
        return smart;
    }

    public boolean isQuick() {
        return quick;
    }

    public boolean isGiant() {
        return giant;
    }
}
