package com.vallenix.android.pickimage;

/**
 * An image as the image picker and viewer pass it: its path or address.
 */
public class Image {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
