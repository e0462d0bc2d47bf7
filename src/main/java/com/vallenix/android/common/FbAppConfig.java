package com.vallenix.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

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

    public String getAppVersion() {
        return getVersionName();
    }

    /**
     * Whether this build talks to a server other than the online one.
     */
    public abstract boolean isNotOnline();

    /**
     * Whether the newer services are reached at their test hosts: so in every build that does
     * not talk to the online server.
     */
    public boolean isTestEnv() {
        return isNotOnline();
    }

    /**
     * Whether this is a debuggable build.
     */
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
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

    /**
     * The app server's host with its port, as "host:port".
     */
    public abstract String getHost();

    public abstract String getAppName();

    /**
     * Whether this build is for testers (it talks to a test server).
     */
    public abstract boolean isTest();
}
