/*
 * Sends a named event to the app's statistics with the context of the view it came from.
 */
package unnamed;

import android.view.View;

import com.vallenix.android.common.FbApplication;

/**
 * Logs a named usage event of a view's page.
 */
public class Tracker {

    private static Tracker instance;

    public static Tracker getInstance() {
        if (instance == null) {
            synchronized (Tracker.class) {
                if (instance == null) {
                    instance = new Tracker();
                }
            }
        }
        return instance;
    }

    public void logEvent(View view, String event) {
        // Without a view the application instance stands in as context, so a null view still logs.
        com.vallenix.android.uni.feature.statistics.Statistics.getInstance()
                .onEvent(view == null ? FbApplication.getInstance() : view.getContext(), event);
    }
}
