package com.vallenix.truman.engine;

import android.app.Activity;

/**
 * Holds the screen that plays a lesson while it plays, for the native engine, which needs a
 * context (sound, storage) and reads it from these fields.
 */
public class Registry {

    private static Activity liveActivity;
    private static Activity offlinePlayActivity;

    public void registerLive(Activity activity) {
        liveActivity = activity;
    }

    public void unRegisterLive() {
        liveActivity = null;
    }

    public void registerOfflinePlay(Activity activity) {
        offlinePlayActivity = activity;
    }

    public void unRegisterOfflinePlay() {
        offlinePlayActivity = null;
    }
}
