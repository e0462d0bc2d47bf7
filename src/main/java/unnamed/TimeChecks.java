package unnamed;

import android.text.format.DateUtils;

/**
 * Tells whether a time falls on today.
 */
public final class TimeChecks {

    private TimeChecks() {
    }

    public static boolean isToday(long timeMs) {
        return DateUtils.isToday(timeMs);
    }
}
