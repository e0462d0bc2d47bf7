package unnamed;

import android.content.Context;

import com.vallenix.android.common.FbApplication;

/**
 * Usage events of the newer screens, by name or by numeric id; they go where the app's other
 * events go (feature.statistics.Statistics).
 */
public class Statistics {

    private static Statistics instance;

    public static Statistics getInstance() {
        if (instance == null) {
            synchronized (Statistics.class) {
                if (instance == null) {
                    instance = new Statistics();
                }
            }
        }
        return instance;
    }

    public void logEvent(Context context, String event) {
        com.vallenix.android.uni.feature.statistics.Statistics.getInstance().onEvent(context, event);
    }

    public static void logEventId(long eventId) {
        getInstance().logEvent(FbApplication.getInstance(), String.valueOf(eventId));
    }
}
