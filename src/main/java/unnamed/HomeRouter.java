package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens home as the only screen of the task.
 */
public final class HomeRouter {

    static final String HOME_ACTIVITY = "com.vallenix.android.uni.activity.portal.UniHomeActivity";

    private HomeRouter() {
    }

    public static void toHome(Activity activity) {
        Intent intent = new Intent().setClassName(activity, HOME_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
