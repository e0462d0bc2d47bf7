/*
 * Converts dp to pixels by multiplying by the system display density and rounding to the nearest
 * int; every other method here goes through dpToPx. At density 2.75, 15 dp gives 41.25, which
 * rounds to 41.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Converts density-independent pixels into pixels of this screen.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }
}
