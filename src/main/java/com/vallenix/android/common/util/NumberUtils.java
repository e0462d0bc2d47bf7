package com.vallenix.android.common.util;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The number the text writes, or 0.
     */
    public static long toLong(String text) {
        return toLong(text, 0);
    }

    /**
     * The number the text writes (blanks around it allowed), or the fallback.
     */
    public static long toLong(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
