/*
 * Dims a view to 40 percent opacity; clicks and enabled state stay as they were.
 */
package com.vallenix.android.common.util;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Makes a view look unavailable.
     */
    public static void setAlphaDisabled(View view) {
        view.setAlpha(0.4f);
    }
}
