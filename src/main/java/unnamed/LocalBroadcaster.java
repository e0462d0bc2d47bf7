/*
 * Wraps LocalBroadcastManager so that intents reach only the receivers registered in this app's
 * process.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends local broadcasts of the app.
 */
public class LocalBroadcaster {

    private final LocalBroadcastManager manager;

    private LocalBroadcaster(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcaster getInstance(Context context) {
        // Each call makes a new wrapper. The application context keeps it from holding on to an
        // activity.
        return new LocalBroadcaster(context.getApplicationContext());
    }

    public void sendBroadcast(Intent intent) {
        manager.sendBroadcast(intent);
    }
}
