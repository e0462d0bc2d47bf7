package com.vallenix.android.gwy.mkjxk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A resit sheet chosen for the user after the mock exam.
 */
public class JamPersonalResitPaper extends BaseData {

    private int jamSheetId;
    private String title;

    public int getJamSheetId() {
        return jamSheetId;
    }

    public String getTitle() {
        return title;
    }
}
