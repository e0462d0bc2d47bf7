/*
 * Formats a byte count with 1024 as the step, for example 1536 as 1.5KB.
 */
package com.vallenix.android.common.util;

import java.util.Locale;

public final class UnitUtils {

    private UnitUtils() {
    }

    /**
     * A byte count as text: 512B, 1.5KB, 2.0MB.
     */
    public static String getSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // Locale.US keeps the decimal point a dot in every locale.
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
    }
}
