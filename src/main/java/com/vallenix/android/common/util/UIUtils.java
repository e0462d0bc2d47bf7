package com.vallenix.android.common.util;

import android.content.Context;
import android.widget.Toast;

import com.vallenix.android.common.FbApplication;

/**
 * Small things on screen.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static void toast(String text) {
        toast(FbApplication.getInstance(), text);
    }

    public static void toast(int resId) {
        toast(FbApplication.getInstance().getString(resId));
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    private static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
