package unnamed;

import android.app.Application;

import com.vallenix.android.common.FbApplication;

/**
 * The running application.
 */
public final class AppHolder {

    private AppHolder() {
    }

    public static Application getApp() {
        return FbApplication.getInstance();
    }
}
