package com.vallenix.truman.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text helpers of the lecture screens.
 */
public class UiUtils {

    /**
     * A price in yuan: 99 gives "¥99", 9.9 gives "¥9.9", 9.99 gives "¥9.99".
     */
    public static String formatPrice(float price) {
        BigDecimal value = new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros();
        return "¥" + value.toPlainString();
    }
}
