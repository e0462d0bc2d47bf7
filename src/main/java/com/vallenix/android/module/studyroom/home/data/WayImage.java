package com.vallenix.android.module.studyroom.home.data;

/**
 * One picture of the route guide to a site.
 */
public class WayImage {

    private String url;
    private String description;

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
