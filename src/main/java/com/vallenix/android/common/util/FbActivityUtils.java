/*
 * Starts screens from any context: a null context falls back to FbApplication.getInstance(), and a
 * context that is not an activity gets FLAG_ACTIVITY_NEW_TASK, which Android needs to start an
 * activity from outside an activity.
 */
package com.vallenix.android.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FbActivityUtils {

    protected FbActivityUtils() {
    }

    /**
     * Opens url in the device's browser; without an activity, in a new task.
     */
    public static void openBrowser(Context context, String url) {
        Context from = context != null ? context : com.vallenix.android.common.FbApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e(FbActivityUtils.class.getSimpleName(), e);
        }
    }

    public static void startActivity(Context context, Class<? extends Activity> activityClass) {
        Context from = context != null ? context : com.vallenix.android.common.FbApplication.getInstance();
        Intent intent = new Intent(from, activityClass);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Unlike openBrowser, a failure to start here is not caught.
        from.startActivity(intent);
    }
}
