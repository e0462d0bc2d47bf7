package com.vallenix.android.common.util;

import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * A duration in seconds as the question bar shows it: "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDurationForQuestionBar(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
