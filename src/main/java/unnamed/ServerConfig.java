package unnamed;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * Where the lesson service is.
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    public static String getBaseUrl() {
        return TrumanUrl.getRootUrl();
    }
}
