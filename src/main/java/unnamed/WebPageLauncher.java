package unnamed;

import android.app.Activity;

/**
 * Shows a web page under a title, under the name some screens use (WebBrowser).
 */
public final class WebPageLauncher {

    private WebPageLauncher() {
    }

    public static void open(Activity activity, String title, String url) {
        WebBrowser.open(activity, title, url);
    }
}
