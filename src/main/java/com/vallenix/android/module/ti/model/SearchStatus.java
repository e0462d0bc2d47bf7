package com.vallenix.android.module.ti.model;

/**
 * Whether picture search is open for a course.
 */
public class SearchStatus {

    public boolean status;
}
