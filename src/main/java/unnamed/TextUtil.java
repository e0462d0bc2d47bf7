/*
 * Text checks: the emptiness test lives in the nested Checker, and equality compares characters
 * through Android TextUtils.
 */
package unnamed;

/**
 * Checks on texts.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return Checker.isEmpty(text);
    }

    public static boolean isSame(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static final class Checker {

        private Checker() {
        }

        public static boolean isEmpty(CharSequence text) {
            // Null and zero length both count as empty; a string of only spaces does not.
            return text == null || text.length() == 0;
        }
    }
}
