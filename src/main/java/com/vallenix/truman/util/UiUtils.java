package com.vallenix.truman.util;

/**
 * Texts of the lecture screens.
 */
public class UiUtils {

    /**
     * A price without needless decimals: 99.0 gives "99", 99.5 gives "99.5", 9.99 gives "9.99".
     */
    public static String formatPrice(float price) {
        String text = NumberUtils.formatDouble(price, 2);
        if (text.indexOf('.') >= 0) {
            text = text.replaceAll("0+$", "");
            if (text.endsWith(".")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }
}
