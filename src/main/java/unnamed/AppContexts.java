/*
 * Returns the FbApplication instance as a Context, for code that has no context of its own.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.common.FbApplication;

/**
 * The application's context.
 */
public final class AppContexts {

    private AppContexts() {
    }

    public static Context getContext() {
        return FbApplication.getInstance();
    }
}
