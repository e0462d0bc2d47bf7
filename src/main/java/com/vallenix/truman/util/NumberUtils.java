package com.vallenix.truman.util;

import java.math.BigDecimal;

/**
 * Numbers as the screens show them.
 */
public class NumberUtils {

    /**
     * The number rounded half up to the given decimals: 8.65 with 1 gives "8.7".
     */
    public static String formatDouble(double value, int decimals) {
        return new BigDecimal(String.valueOf(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }
}
