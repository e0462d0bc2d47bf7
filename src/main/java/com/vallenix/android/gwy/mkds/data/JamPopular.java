package com.vallenix.android.gwy.mkds.data;

/**
 * The advert shown with a mock exam: its picture and where a tap leads.
 */
public class JamPopular {

    private String jamPopularImage;
    private String jamPopularUrl;

    public String getJamPopularImage() {
        return jamPopularImage;
    }

    public String getJamPopularUrl() {
        return jamPopularUrl;
    }
}
