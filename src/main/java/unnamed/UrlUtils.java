package unnamed;

import android.net.Uri;

/**
 * Adds a query parameter to an address.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * E.g. ("http://a/b.png?x=1", "width", "1080") gives "http://a/b.png?x=1&width=1080".
     */
    public static String appendParam(String url, String name, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString();
    }
}
