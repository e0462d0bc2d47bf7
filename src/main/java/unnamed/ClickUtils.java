package unnamed;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one.
 */
public final class ClickUtils {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * Whether this click follows the one before within half a second.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
