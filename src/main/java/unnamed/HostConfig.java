package unnamed;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * Where the app's web pages are served: the app server's host.
 */
public final class HostConfig {

    private HostConfig() {
    }

    public static String getWebHost() {
        return TrumanUrl.getRootUrl();
    }
}
