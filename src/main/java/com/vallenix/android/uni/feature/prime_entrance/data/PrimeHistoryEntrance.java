package com.vallenix.android.uni.feature.prime_entrance.data;

/**
 * A premium service the user had, and where a tap leads.
 */
public class PrimeHistoryEntrance {

    private String title;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
