package com.vallenix.android.uni.util;

import android.content.Intent;

import com.vallenix.android.uni.UniRuntime;

/**
 * The app's own local broadcasts.
 */
public class BroadcastUtils {

    /**
     * A mock exam was submitted; KEY_MKDS_ID names it.
     */
    public static final String ACTION_MKDS_SUBMIT = "mkds.submit";
    public static final String KEY_MKDS_ID = "mkds.id";

    public static void mkdsSubmit(int mkdsId) {
        Intent intent = new Intent(ACTION_MKDS_SUBMIT);
        intent.putExtra(KEY_MKDS_ID, mkdsId);
        ((UniRuntime) UniRuntime.getInstance()).sendLocalBroadCast(intent);
    }
}
