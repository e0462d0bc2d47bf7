package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices in yuan with a fixed number of decimals: 99 → "99.00".
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(double price, int decimals) {
        return BigDecimal.valueOf(price).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
