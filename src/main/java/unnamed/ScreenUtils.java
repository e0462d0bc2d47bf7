package unnamed;

import android.content.res.Resources;

/**
 * Sizes of this screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The screen's width in pixels.
     */
    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
