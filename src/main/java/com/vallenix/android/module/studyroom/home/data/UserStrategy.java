package com.vallenix.android.module.studyroom.home.data;

/**
 * What the user may do at a site: how many days ahead a seat can be booked.
 */
public class UserStrategy {

    private int bookableDays;

    public int getBookableDays() {
        return bookableDays;
    }
}
