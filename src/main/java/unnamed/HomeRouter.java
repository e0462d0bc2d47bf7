/*
 * Starts the configured home activity in a new task and clears the old task, so home is left with
 * nothing beneath it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.common.FbAppConfig;

/**
 * Opens home as the only screen of the task.
 */
public final class HomeRouter {

    private HomeRouter() {
    }

    public static void toHome(Activity activity) {
        Intent intent = new Intent(activity, FbAppConfig.getInstance().getHomeActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
