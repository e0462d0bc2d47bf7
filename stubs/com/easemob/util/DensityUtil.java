/*
 * Stand-in for com.easemob.util.DensityUtil of the Easemob IM SDK 2.x (not served by any
 * registry): converts sp and dp to pixels with the display's metrics.
 */
package com.easemob.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
