package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Gives the handler of in-app links (addresses that are not web pages): the screen whose route
 * matches the link's path opens.
 */
public class RouteHandlerProvider {

    /**
     * Opens an in-app link; false when no screen takes it.
     */
    public interface RouteHandler {
        boolean handle(Context context, String url);
    }

    private static RouteHandlerProvider instance;

    private final RouteHandler handler = (context, url) -> {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath();
        if (uri.getHost() != null && !uri.getHost().isEmpty()) {
            path = "/" + uri.getHost() + (path == null ? "" : path);
        }
        String query = uri.getEncodedQuery();
        return path != null && Router.getInstance().open(context, query == null ? path : path + "?" + query);
    };

    public static RouteHandlerProvider getInstance() {
        if (instance == null) {
            synchronized (RouteHandlerProvider.class) {
                if (instance == null) {
                    instance = new RouteHandlerProvider();
                }
            }
        }
        return instance;
    }

    public RouteHandler getHandler() {
        return handler;
    }
}
