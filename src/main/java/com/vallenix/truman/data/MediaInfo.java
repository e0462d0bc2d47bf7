package com.vallenix.truman.data;

/**
 * A recorded lesson opened for playing: its length in milliseconds.
 */
public class MediaInfo {

    private int duration;

    public MediaInfo(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
