package com.vallenix.android.common.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts.
 */
public class FbToast {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
