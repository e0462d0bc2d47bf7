/*
 * Gives the screen height in pixels, read from the system resources' display metrics.
 */
package unnamed;

import android.content.res.Resources;

/**
 * The size of this screen.
 */
public final class DisplayHelper {

    private DisplayHelper() {
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
