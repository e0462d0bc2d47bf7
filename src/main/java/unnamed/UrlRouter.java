package unnamed;

import android.app.Activity;

/**
 * Opens the screen of a link's path, when one has a route; Router does the work.
 */
public class UrlRouter {

    private static UrlRouter instance;

    public static UrlRouter getInstance() {
        if (instance == null) {
            synchronized (UrlRouter.class) {
                if (instance == null) {
                    instance = new UrlRouter();
                }
            }
        }
        return instance;
    }

    public boolean route(Activity activity, String url) {
        return Router.getInstance().openUrl(activity, url);
    }
}
