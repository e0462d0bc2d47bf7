/*
 * Two text checks for the article page: equality by characters through Android TextUtils, and
 * null-or-zero-length emptiness through StringUtils.
 */
package unnamed;

/**
 * Text checks of the article page.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
