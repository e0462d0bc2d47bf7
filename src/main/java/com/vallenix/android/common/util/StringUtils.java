package com.vallenix.android.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * 13800000000 as 138 0000 0000.
     */
    public static String addDividerToPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Cuts text to fit width when drawn at textSize, ending it with "…" (one textSize wide). A
     * character outside ASCII counts one textSize wide, an ASCII one half of that; text that fits
     * comes back whole, null as "".
     */
    public static String ellipsize(String text, float width, float textSize) {
        if (text == null) {
            return "";
        }
        float total = 0;
        for (int i = 0; i < text.length(); i++) {
            total += charWidth(text.charAt(i), textSize);
        }
        if (total <= width) {
            return text;
        }
        float room = width - textSize;
        float used = 0;
        int end = 0;
        while (end < text.length() && used + charWidth(text.charAt(end), textSize) <= room) {
            used += charWidth(text.charAt(end), textSize);
            end++;
        }
        return text.substring(0, end) + "…";
    }

    private static float charWidth(char c, float textSize) {
        return c < 0x80 ? textSize / 2 : textSize;
    }
}
