package com.vallenix.android.pickimage;

import java.io.Serializable;

/**
 * A picture chosen in the picker (or shown in the viewer): its file path or address.
 */
public class Image implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
