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
}
