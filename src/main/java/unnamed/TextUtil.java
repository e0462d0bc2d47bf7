package unnamed;

/**
 * Checks on texts.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(String text) {
        return Checker.isEmpty(text);
    }

    public static final class Checker {

        private Checker() {
        }

        public static boolean isEmpty(CharSequence text) {
            return text == null || text.length() == 0;
        }
    }
}
