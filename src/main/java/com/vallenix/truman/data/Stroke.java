package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A line the teacher drew on a keynote page: its points as x, y pairs relative to the page
 * (0 to 1), its colour and its width relative to the page width.
 */
public class Stroke extends BaseData {

    private long id;
    private int pageNum;
    private int color;
    private float width;
    private float[] points;

    public long getId() {
        return id;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float[] getPoints() {
        return points;
    }
}
