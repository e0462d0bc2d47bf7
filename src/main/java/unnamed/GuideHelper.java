package unnamed;

import android.app.Activity;
import android.graphics.Color;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A screen's guide overlay masks the status bar too while it shows; dismiss gives the screen its
 * own status bar colour back.
 */
public final class GuideHelper {

    private static final int MASK = Color.argb(0xB3, 0, 0, 0);
    private static final Map<Activity, Integer> statusBarColors = new WeakHashMap<>();

    private GuideHelper() {
    }

    public static void show(Activity activity) {
        if (!statusBarColors.containsKey(activity)) {
            statusBarColors.put(activity, activity.getWindow().getStatusBarColor());
        }
        activity.getWindow().setStatusBarColor(MASK);
    }

    public static void dismiss(Activity activity) {
        Integer color = statusBarColors.remove(activity);
        if (color != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
