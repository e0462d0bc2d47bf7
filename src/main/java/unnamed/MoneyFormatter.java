package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts of money: the server counts in cents (fen), the screens show yuan with two decimals.
 */
public final class MoneyFormatter {

    /**
     * The least balance that may be withdrawn: 1 yuan.
     */
    public static final int MIN_WITHDRAW_CENT = 100;

    private MoneyFormatter() {
    }

    public static BigDecimal centToYuan(long cent) {
        return BigDecimal.valueOf(cent).movePointLeft(2);
    }

    /**
     * E.g. 12.5 gives "12.50".
     */
    public static String format(BigDecimal yuan) {
        return yuan.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
