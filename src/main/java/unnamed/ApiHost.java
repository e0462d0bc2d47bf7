package unnamed;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * The app server's address for the newer services, whose paths start at the server's root.
 */
public final class ApiHost {

    private ApiHost() {
    }

    public static String scheme() {
        return "http://";
    }

    /**
     * The server's root, ending with "/".
     */
    public static String getBaseUrl() {
        return TrumanUrl.getRootUrl() + "/";
    }
}
