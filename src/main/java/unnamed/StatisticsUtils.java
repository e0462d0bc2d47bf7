/*
 * Passes a named event to the shared Statistics logger, with the application instance as the
 * context.
 */
package unnamed;

import com.vallenix.android.common.FbApplication;

/**
 * Logs a named usage event.
 */
public final class StatisticsUtils {

    private StatisticsUtils() {
    }

    public static void onEvent(String event) {
        Statistics.getInstance().logEvent(FbApplication.getInstance(), event);
    }
}
