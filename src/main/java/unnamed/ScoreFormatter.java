package unnamed;

import java.text.DecimalFormat;

/**
 * A score as shown: at most one decimal, none when it is whole (72 or 68.5).
 */
public final class ScoreFormatter {

    private ScoreFormatter() {
    }

    public static String format(double score) {
        return new DecimalFormat("0.#").format(score);
    }

    /**
     * With at most the given number of decimals, none when they are zeros.
     */
    public static String format(double score, int decimals) {
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < decimals; i++) {
            pattern.append(i == 0 ? ".#" : "#");
        }
        return new DecimalFormat(pattern.toString()).format(score);
    }
}
