package com.vallenix.android.uni.data.profile;

/**
 * One range of exam questions, by its index among the ranges offered.
 */
public class Range {

    private int index;

    public Range(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
