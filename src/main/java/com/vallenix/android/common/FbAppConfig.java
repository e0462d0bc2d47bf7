package com.vallenix.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * What the framework asks of the app: its version, its server, its key screens. The app creates
 * the one instance at start.
 */
public abstract class FbAppConfig extends ContextWrapper {

    private static FbAppConfig me;

    protected FbAppConfig(Context base) {
        super(base);
        me = this;
    }

    public static FbAppConfig getInstance() {
        return me;
    }

    public abstract String getVersionName();

    /**
     * Whether this build talks to a server other than the online one.
     */
    public abstract boolean isNotOnline();

    /**
     * Whether this build talks to the test environment (any server but the online one).
     */
    public boolean isTestEnv() {
        return isNotOnline();
    }

    public abstract Class<? extends Activity> getHomeActivityClass();

    public abstract Class<? extends Activity> getLoginActivityClass();

    /**
     * The channel this build is distributed through.
     */
    public abstract String getVendor();

    /**
     * The screen that shows a picture full size.
     */
    public abstract Class<? extends Activity> getImageActivityClass();
}
