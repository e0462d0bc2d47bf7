package unnamed;

import android.content.Context;

/**
 * The application's context under the name some newer screens use.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context get() {
        return AppHolder.getApp();
    }
}
