package com.vallenix.android.pickimage;

import java.io.Serializable;

/**
 * A picture the user picked: its file path (or address) and its place among the picked ones.
 */
public class Image implements Serializable {

    private String path;
    private int index;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
