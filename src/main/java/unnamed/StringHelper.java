/*
 * Each check hands off to another helper: emptiness to StringUtils (null or zero length),
 * blankness to StrUtils (white space counts as blank), and equality to Android TextUtils, which
 * compares characters.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Text checks of the post screen.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return StrUtils.isBlank(text);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
