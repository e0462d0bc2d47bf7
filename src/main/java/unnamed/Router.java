/*
 * Opens activities by path. On first use, getRoutes reads the activities the package declares and
 * makes a pattern for each path in their @Route annotations. buildIntent picks the matching
 * pattern with the most fixed segments and puts the {name} segment values and the query parameters
 * into the Intent's extras; a RouteRequest then adds its flags and parameters. The open methods
 * start that Intent from a context or a fragment, and ask for a result when the request code is 0
 * or more. In the opened screen, inject copies the extras back into its annotated fields,
 * converting text to each field's type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParseException;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.util.L;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opens screens by path. The paths come from the @Route annotations of the activities that the
 * manifest declares; the values of {name} segments, of the query and of a request's parameters go
 * into the Intent's extras, and from there into the opened screen's @PathVariable and
 * @RequestParam fields (inject).
 */
public class Router {

    private static Router instance;

    /**
     * The list is null until the first getRoutes call, then built once and kept. Its patterns
     * follow the order the package info lists the activities, then each annotation's own path
     * order.
     */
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
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public boolean open(Context context, RouteRequest request) {
        Intent intent = buildIntent(context, request);
        if (intent == null) {
            L.e(this, "no route for " + request.getPath());
            return false;
        }
        // Only an Activity can receive a result. From any other context the request code is
        // ignored and the screen starts normally.
        if (context instanceof Activity && request.getRequestCode() >= 0) {
            ((Activity) context).startActivityForResult(intent, request.getRequestCode());
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }

    public boolean open(Fragment fragment, RouteRequest request) {
        return openFromFragment(fragment, request);
    }

    public boolean open(Fragment fragment, String path) {
        return openPath(fragment, path);
    }

    public boolean open(Fragment fragment, String uri, int requestCode) {
        return openForResult(fragment, uri, requestCode);
    }

    public boolean navigate(Context context, RouteRequest request) {
        return open(context, request);
    }

    /**
     * The same as open, under the name some screens use.
     */
    public boolean route(Context context, RouteRequest request) {
        return open(context, request);
    }

    /**
     * The result, when the request asks for one, comes to the fragment.
     */
    public boolean openFromFragment(Fragment fragment, RouteRequest request) {
        Intent intent = buildIntent(fragment.requireContext(), request);
        if (intent == null) {
            L.e(this, "no route for " + request.getPath());
            return false;
        }
        final int requestCode = request.getRequestCode();
        // The mask is non-zero only for codes above 0xFFFF. For example 0x10000 goes to the result
        // launcher, while 100 has no high bits and goes to startActivityForResult.
        if (requestCode >= 0 && (requestCode & 0xffff0000) != 0 && fragment.getActivity() instanceof BaseActivity) {
            // The fragment library takes only 16-bit codes from a fragment: the screen starts it
            // and hands the result back to the fragment under the code it asked for.
            ((BaseActivity) fragment.getActivity()).getResultLauncher().launch(intent,
                    result -> fragment.onActivityResult(requestCode, result.getResultCode(), result.getData()));
        } else if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            // The default code of -1 lands here, and the screen starts without a result.
            fragment.startActivity(intent);
        }
        return true;
    }

    public boolean openForResult(Fragment fragment, String uri, int requestCode) {
        // The request carries only the path and the code, with no parameters or flags.
        return openFromFragment(fragment, new RouteRequest.Builder().path(uri).requestCode(requestCode).build());
    }

    public boolean openPath(Context context, String path) {
        return open(context, path);
    }

    public boolean openPath(Fragment fragment, String path) {
        return openFromFragment(fragment, new RouteRequest.Builder().path(path).build());
    }

    /**
     * Opens the screen whose route matches the path of the url; false when none does, so that
     * the caller can show the url otherwise.
     */
    public boolean openUrl(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        Uri parsed = Uri.parse(url);
        String path = parsed.getEncodedPath();
        if (path == null) {
            return false;
        }
        String query = parsed.getEncodedQuery();
        // Matching first means open never logs a "no route" error for a url the caller will show
        // some other way. The intent is then built a second time inside open.
        return buildIntent(context, query == null ? path : path + "?" + query) != null
                && open(context, query == null ? path : path + "?" + query);
    }

    public Intent buildIntent(Context context, RouteRequest request) {
        // A request without a path matches no route.
        if (request.getPath() == null) {
            return null;
        }
        Intent intent = buildIntent(context, request.getPath());
        if (intent == null) {
            return null;
        }
        intent.addFlags(request.getFlags());
        Bundle extras = new Bundle();
        for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
            putExtra(extras, param.getKey(), param.getValue());
        }
        // Putting the parameters after the path and query extras lets a parameter replace an extra
        // of the same name.
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Chooses the Bundle type from the value's runtime type, in this order. A null becomes a null
     * string. Collections, even serializable ones, and any other objects become JSON text, which
     * convert later parses back with the field's generic type.
     */
    private static void putExtra(Bundle extras, String name, Object value) {
        if (value == null) {
            extras.putString(name, null);
        } else if (value instanceof String) {
            extras.putString(name, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(name, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(name, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(name, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(name, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(name, (Float) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(name, (Parcelable) value);
        } else if (value instanceof Serializable && !(value instanceof java.util.Collection)) {
            extras.putSerializable(name, (Serializable) value);
        } else {
            extras.putString(name, JsonMapper.getSerializer().toJson(value));
        }
    }

    /**
     * Fills the target's @PathVariable and @RequestParam fields (those of its superclasses too)
     * from the extras of the Intent that opened it. A text value is converted to the field's
     * type: numbers and booleans are parsed, anything else is read as JSON.
     */
    public void inject(Object target, Bundle extras) {
        // Null extras leave every field as it was.
        if (extras == null) {
            return;
        }
        // Walks up from the runtime class to just below Object, so inherited fields are filled
        // too.
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                List<String> names = new ArrayList<>();
                PathVariable pathVariable = field.getAnnotation(PathVariable.class);
                RequestParam requestParam = field.getAnnotation(RequestParam.class);
                // A field with both annotations uses only @PathVariable. An empty annotation value
                // means the field's own name is used.
                if (pathVariable != null) {
                    names.add(pathVariable.value().isEmpty() ? field.getName() : pathVariable.value());
                } else if (requestParam != null) {
                    names.add(requestParam.value().isEmpty() ? field.getName() : requestParam.value());
                    // Alternate names are tried after the main name, in the order the annotation
                    // lists them.
                    for (String alternate : requestParam.alternate()) {
                        names.add(alternate);
                    }
                } else {
                    continue;
                }
                for (String name : names) {
                    // The first name with a non-null value wins. A field with no such extra keeps
                    // its current value.
                    if (extras.containsKey(name) && extras.get(name) != null) {
                        setField(target, field, extras.get(name));
                        break;
                    }
                }
            }
        }
    }

    private void setField(Object target, Field field, Object value) {
        try {
            // A failed conversion is logged and leaves the field as it was. For example,
            // Integer.parseInt("abc") throws NumberFormatException, which is an
            // IllegalArgumentException.
            Object converted = convert(field, value);
            field.setAccessible(true);
            field.set(target, converted);
        } catch (IllegalAccessException | IllegalArgumentException | JsonParseException e) {
            L.e(this, "can't inject " + field + ": " + e);
        }
    }

    private static Object convert(Field field, Object value) {
        Class<?> type = field.getType();
        // Non-text values, such as an int that putExtra stored, are returned as they are.
        // field.set then unboxes them, and on a type mismatch it throws IllegalArgumentException,
        // which setField catches.
        if (!(value instanceof String) || type == String.class || type == Object.class
                || type == CharSequence.class) {
            return value;
        }
        String text = (String) value;
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // parseBoolean never fails: any text other than "true", ignoring case, gives false.
            return Boolean.parseBoolean(text);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        }
        // Any other type, including List, is read as JSON with the field's generic type, matching
        // the JSON that putExtra writes.
        return JsonMapper.getDeserializer().fromJson(text, field.getGenericType());
    }

    /**
     * Compares the decoded path segments with every pattern; among the matches the one with the
     * most fixed segments wins, and on a tie the first one found. For /question/5, both
     * /question/{id} (1 fixed) and /{a}/{b} (0 fixed) match, so /question/{id} wins and the extra
     * id is "5".
     */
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
                // Stripping the braces turns segment {id} into the extra name id. Its value is the
                // matching path segment, as text.
                intent.putExtra(best.segments[i].substring(1, best.segments[i].length() - 1), segments.get(i));
            }
        }
        // For a repeated query parameter, only its first value is kept.
        for (String name : parsed.getQueryParameterNames()) {
            intent.putExtra(name, parsed.getQueryParameter(name));
        }
        return intent;
    }

    /**
     * Synchronized so that the list is built only once, even on concurrent first calls. Route in
     * this method is the imported annotation, not the builder class of the same name.
     */
    private synchronized List<RoutePattern> getRoutes(Context context) {
        if (routes == null) {
            routes = new ArrayList<>();
            // If the package is not found, the list stays empty and is never rebuilt, so no path
            // opens anything.
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                    Route route;
                    try {
                        // Each declared activity class is loaded to read its annotation. A class
                        // that can't be found is logged and skipped.
                        route = Class.forName(info.name).getAnnotation(Route.class);
                    } catch (ClassNotFoundException e) {
                        L.e(this, e);
                        continue;
                    }
                    if (route != null) {
                        // One activity may declare several paths, and each becomes its own
                        // pattern.
                        for (String path : route.value()) {
                            routes.add(new RoutePattern(path, info.name));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                L.e(this, e);
            }
        }
        return routes;
    }

    private static class RoutePattern {
        final String[] segments;
        final String activity;
        final int fixedCount;

        /**
         * Uri.parse gives the segments, so /question/{id} yields [question, {id}] with a
         * fixedCount of 1.
         */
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
            // A segment is a variable only when it both starts with { and ends with }; "{id" on
            // its own is literal.
            return segments[i].startsWith("{") && segments[i].endsWith("}");
        }

        boolean matches(List<String> path) {
            // The lengths must be equal, so a pattern never matches a prefix and has no optional
            // segments.
            if (path.size() != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                // A variable matches any segment, while a fixed segment must be exactly equal,
                // case included.
                if (!isVariable(i) && !segments[i].equals(path.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
