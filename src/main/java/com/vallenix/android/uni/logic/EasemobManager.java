package com.vallenix.android.uni.logic;

import android.app.Activity;
import android.content.Context;

/**
 * Starts the customer-service chat (Easemob) once per process, before its first screen opens.
 */
public class EasemobManager {

    private static EasemobManager instance;

    private Context appContext;

    public static synchronized EasemobManager getInstance() {
        if (instance == null) {
            instance = new EasemobManager();
        }
        return instance;
    }

    /**
     * Keeps the application context the chat runs in; later calls change nothing.
     */
    public synchronized void startEasemob(Context appContext, Activity activity) {
        if (this.appContext == null) {
            this.appContext = appContext.getApplicationContext();
        }
    }
}
