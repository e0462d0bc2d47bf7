package com.vallenix.truman.util;

import java.util.Locale;

/**
 * Sizes of downloads as the screens show them.
 */
public class SizeUtils {

    /**
     * "512B", "12.3K", "45.6M" or "1.2G".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.1f%s", size, units[unit]);
    }
}
