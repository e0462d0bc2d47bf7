/*
 * Forwards events by name to the Statistics singleton, under a lazily created singleton of its
 * own.
 */
package unnamed;

import android.content.Context;

/**
 * Usage events under the name some screens use; Statistics sends them.
 */
public class StatisticsManager {

    private static StatisticsManager instance;

    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds nothing: the context and event name go unchanged to Statistics.
     */
    public void logEvent(Context context, String event) {
        Statistics.getInstance().logEvent(context, event);
    }
}
