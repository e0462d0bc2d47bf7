package unnamed;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * How the newer services are addressed: their URLs are this scheme followed by a service host;
 * the services whose paths start at the app server's root take getBaseUrl().
 */
public final class ApiHost {

    private ApiHost() {
    }

    public static String getScheme() {
        return "http://";
    }

    public static String scheme() {
        return getScheme();
    }

    /**
     * The server's root, ending with "/".
     */
    public static String getBaseUrl() {
        return TrumanUrl.getRootUrl() + "/";
    }

    /**
     * The community services' name of the scheme.
     */
    public static String getHost() {
        return getScheme();
    }

    public static String getPrefix() {
        return getScheme();
    }
}
