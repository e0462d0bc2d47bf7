/*
 * Text helpers that accept null: emptiness by length, equality by characters, and joining a list
 * with a separator.
 */
package unnamed;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        // Null counts as empty, so callers need no null check of their own.
        return text == null || text.length() == 0;
    }

    /**
     * Compares the characters, so a styled text equals the same plain text.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static String join(java.util.List<String> parts, String separator) {
        // A null list gives the empty string; otherwise ["a", "b"] joined with "," gives "a,b".
        return parts == null ? "" : android.text.TextUtils.join(separator, parts);
    }
}
