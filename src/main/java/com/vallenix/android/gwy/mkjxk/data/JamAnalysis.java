package com.vallenix.android.gwy.mkjxk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * One mock-exam analysis the user can follow: an exam and the lessons that go through it.
 */
public class JamAnalysis extends BaseData {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
