package unnamed;

import com.vallenix.android.uni.UniRuntime;

/**
 * Which resolver a url's host goes through: once the app has turned the system's DNS off (after
 * repeated sign-in failures), names are resolved over HTTP DNS.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    public static boolean isHttpDns(String url) {
        return !((UniRuntime) UniRuntime.getInstance()).isDnsEnable();
    }
}
