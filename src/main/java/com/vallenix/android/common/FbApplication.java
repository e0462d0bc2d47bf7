package com.vallenix.android.common;

import android.app.Application;

import com.vallenix.android.common.dataSource.FbDataSource;

/**
 * Base of the app's Application: it keeps the one instance for code that has no Context.
 */
public abstract class FbApplication extends Application {

    private static FbApplication instance;

    public static FbApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The app's data source.
     */
    public FbDataSource getDataSource() {
        return FbDataSource.getInstance();
    }

    /**
     * Creates the app's FbRuntime.
     */
    public abstract void initRuntime();
}
