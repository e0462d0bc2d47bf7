package unnamed;

import android.app.Activity;

/**
 * Whether a screen is still there to be changed (not finishing, not destroyed).
 */
public final class ActivityChecks {

    private ActivityChecks() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
