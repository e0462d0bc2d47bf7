package unnamed;

/**
 * The scheme, with "://", that the app's own servers are reached by (the one TrumanUrl uses).
 */
public final class HttpScheme {

    private HttpScheme() {
    }

    public static String get() {
        String root = com.vallenix.truman.constant.TrumanUrl.getRootUrl();
        return root.substring(0, root.indexOf("://") + 3);
    }
}
