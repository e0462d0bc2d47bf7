package unnamed;

import android.app.Activity;

/**
 * The article view's name of ActivityChecks.
 */
public final class ActivityStateHelper {

    private ActivityStateHelper() {
    }

    public static boolean isAlive(Activity activity) {
        return ActivityChecks.isAlive(activity);
    }
}
