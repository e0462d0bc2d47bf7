package unnamed;

import android.app.Activity;

/**
 * Follows a premium-service link: to the app's screen of its path when there is one, else to
 * the web page.
 */
public final class PrimeNavigator {

    private PrimeNavigator() {
    }

    public static void navigate(Activity activity, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (!Router.getInstance().openUrl(activity, url)) {
            WebBrowser.open(activity, null, url);
        }
    }
}
