package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vallenix.android.common.util.L;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens by path. The paths come from the @Route annotations of the activities that the
 * manifest declares; the values of {name} segments and of the query go into the Intent's extras.
 */
public class Router {

    private static Router instance;

    private List<RoutePattern> routes;

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public boolean open(Context context, String uri) {
        Intent intent = buildIntent(context, uri);
        if (intent == null) {
            L.e(this, "no route for " + uri);
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    Intent buildIntent(Context context, String uri) {
        Uri parsed = Uri.parse(uri);
        List<String> segments = parsed.getPathSegments();
        RoutePattern best = null;
        for (RoutePattern route : getRoutes(context)) {
            if (route.matches(segments) && (best == null || route.fixedCount > best.fixedCount)) {
                best = route;
            }
        }
        if (best == null) {
            return null;
        }
        Intent intent = new Intent().setClassName(context, best.activity);
        for (int i = 0; i < best.segments.length; i++) {
            if (best.isVariable(i)) {
                intent.putExtra(best.segments[i].substring(1, best.segments[i].length() - 1), segments.get(i));
            }
        }
        for (String name : parsed.getQueryParameterNames()) {
            intent.putExtra(name, parsed.getQueryParameter(name));
        }
        return intent;
    }

    private synchronized List<RoutePattern> getRoutes(Context context) {
        if (routes == null) {
            routes = new ArrayList<>();
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                    Route route = Class.forName(info.name).getAnnotation(Route.class);
                    if (route != null) {
                        for (String path : route.value()) {
                            routes.add(new RoutePattern(path, info.name));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                L.e(this, e);
            }
        }
        return routes;
    }

    private static class RoutePattern {
        final String[] segments;
        final String activity;
        final int fixedCount;

        RoutePattern(String path, String activity) {
            List<String> list = Uri.parse(path).getPathSegments();
            this.segments = list.toArray(new String[0]);
            this.activity = activity;
            int fixed = 0;
            for (int i = 0; i < segments.length; i++) {
                if (!isVariable(i)) {
                    fixed++;
                }
            }
            this.fixedCount = fixed;
        }

        boolean isVariable(int i) {
            return segments[i].startsWith("{") && segments[i].endsWith("}");
        }

        boolean matches(List<String> path) {
            if (path.size() != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                if (!isVariable(i) && !segments[i].equals(path.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
