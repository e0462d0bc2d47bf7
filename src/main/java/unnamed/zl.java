package unnamed;

/**
 * Whether a text is null or empty.
 */
public final class zl {

    private zl() {
    }

    public static boolean b(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
