/*
 * Gives the running FbApplication either statically through getApp or through the singleton's
 * getApplication. Both return the same instance, and the singleton holds no state.
 */
package unnamed;

import android.app.Application;

import com.vallenix.android.common.FbApplication;

/**
 * The running application.
 */
public final class AppHolder {

    private AppHolder() {
    }

    private static final AppHolder INSTANCE = new AppHolder();

    public static Application getApp() {
        return FbApplication.getInstance();
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return getApp();
    }
}
