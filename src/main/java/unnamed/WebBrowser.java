package unnamed;

import android.app.Activity;

/**
 * Shows a web page under a title: in the app's browser page (route "/browser"), or in the
 * device's browser when the app has none.
 */
public final class WebBrowser {

    private WebBrowser() {
    }

    public static void open(Activity activity, String title, String url) {
        boolean opened = Router.getInstance().open(activity, new RouteRequest.Builder()
                .path("/browser")
                .param("title", title)
                .param("url", url)
                .build());
        if (!opened) {
            BrowserLauncher.getInstance().launch(activity, url);
        }
    }
}
