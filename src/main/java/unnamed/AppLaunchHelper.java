package unnamed;

import android.os.SystemClock;

import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.logic.UserLogic;

/**
 * Marks the steps of a launch with the time since the process started, and tells whether the
 * launch may go straight home.
 */
public class AppLaunchHelper {

    private static AppLaunchHelper instance;

    public static AppLaunchHelper getInstance() {
        if (instance == null) {
            synchronized (AppLaunchHelper.class) {
                if (instance == null) {
                    instance = new AppLaunchHelper();
                }
            }
        }
        return instance;
    }

    public void mark(String name) {
        L.d(this, name + ": " + (SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()) + " ms");
    }

    public boolean isUserLoggedIn() {
        return UserLogic.getInstance().isUserLogin();
    }
}
