/*
 * Opens a web address in whichever installed app handles viewing it, through one lazily created
 * shared instance.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vallenix.android.common.util.L;

/**
 * Shows a web address in the device's browser.
 */
public class BrowserLauncher {

    private static BrowserLauncher instance;

    public static BrowserLauncher getInstance() {
        if (instance == null) {
            synchronized (BrowserLauncher.class) {
                if (instance == null) {
                    instance = new BrowserLauncher();
                }
            }
        }
        return instance;
    }

    public void launch(Context context, String url) {
        // A null or empty address starts nothing.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an Activity, such as the application, can only start an activity
        // in a new task, hence the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e(this, "no browser for " + url);
        }
    }
}
