/*
 * Posts local broadcasts inside the app through one lazily created shared instance; each action
 * string goes out as a bare Intent through LocalBroadcastManager, bound to the application context
 * from AppHolder.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends the app's local broadcasts.
 */
public class BroadcastHelper {

    private static BroadcastHelper instance;

    public static BroadcastHelper getInstance() {
        if (instance == null) {
            synchronized (BroadcastHelper.class) {
                if (instance == null) {
                    instance = new BroadcastHelper();
                }
            }
        }
        return instance;
    }

    public void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(AppHolder.getApp()).sendBroadcast(new Intent(action));
    }
}
