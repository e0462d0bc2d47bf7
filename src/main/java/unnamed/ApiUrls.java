package unnamed;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * Addresses of the newer services: a path under the app server's "/android" prefix.
 */
public final class ApiUrls {

    private ApiUrls() {
    }

    public static String build(String path) {
        return TrumanUrl.getPrefix() + path;
    }
}
