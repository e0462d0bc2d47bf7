/*
 * Plain holder of a course's name and prefix; the name can be set, the prefix only read.
 */
package com.vallenix.android.business.tiku.common.model;

/**
 * A question-bank course by name and prefix.
 */
public class CourseWithConfig {

    private String name;
    private String prefix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }
}
