package unnamed;

/**
 * The filter views' name of the empty check of texts.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
