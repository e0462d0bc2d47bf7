/*
 * Sets how the next screen change animates, each method calling overridePendingTransition on the
 * given activity, which takes effect only right after startActivity or finish.
 */
package com.vallenix.android.common.util;

import android.app.Activity;

import com.vallenix.android.uni.R;

/**
 * How a screen comes in.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    public static void activityWithoutAnim(Activity activity) {
        // Zero for both means no animation.
        activity.overridePendingTransition(0, 0);
    }

    public static void activityEnterAnimBottomUp(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
    }

    public static void activityEnterAnimLeftRight(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }
}
