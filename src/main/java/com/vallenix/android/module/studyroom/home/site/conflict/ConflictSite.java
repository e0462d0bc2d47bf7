package com.vallenix.android.module.studyroom.home.site.conflict;

/**
 * A booking of the user that overlaps the time being booked: its site and time (ms).
 */
public class ConflictSite {

    private String placeName;
    private long bookingStartTimeMs;
    private long bookingEndTimeMs;

    public String getPlaceName() {
        return placeName;
    }

    public long getBookingStartTimeMs() {
        return bookingStartTimeMs;
    }

    public long getBookingEndTimeMs() {
        return bookingEndTimeMs;
    }
}
