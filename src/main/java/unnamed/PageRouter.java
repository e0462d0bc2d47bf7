/*
 * Gives the newer screens a singleton facade whose methods each forward to
 * Router.getInstance().open and return its boolean. openPathForResult builds a RouteRequest that
 * carries the request code; the other methods pass the path or request as given.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The page-opening forms of the newer screens; Router does the work.
 */
public class PageRouter {

    private static PageRouter instance;

    public static PageRouter getInstance() {
        if (instance == null) {
            // The second check runs under the class lock, so two threads racing on first use
            // create only one instance.
            synchronized (PageRouter.class) {
                if (instance == null) {
                    instance = new PageRouter();
                }
            }
        }
        return instance;
    }

    public boolean open(Context context, String path) {
        return Router.getInstance().open(context, path);
    }

    public boolean open(Context context, RouteRequest request) {
        return Router.getInstance().open(context, request);
    }

    public boolean openPath(Activity activity, String path) {
        return Router.getInstance().open(activity, path);
    }

    /**
     * The path and request code travel together in one RouteRequest; openPathForResult(a, "x", 7)
     * asks Router to open x with code 7.
     */
    public boolean openPathForResult(Activity activity, String path, int requestCode) {
        return Router.getInstance().open(activity, new RouteRequest.Builder().path(path).requestCode(requestCode).build());
    }

    public boolean openRoute(Activity activity, RouteRequest request) {
        return Router.getInstance().open(activity, request);
    }
}
