package unnamed;

/**
 * Whether a text is null or empty.
 */
public final class rl {

    private rl() {
    }

    public static boolean a(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
