package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.vallenix.android.common.FbApplication;

import java.util.HashMap;

/**
 * Usage events of the newer screens, sent to Umeng like the app's other events
 * (feature.statistics.Statistics): by name or numeric id, an event of a category with an action
 * and a label, or a named event with its values.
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

    public void logEvent(String event) {
        logEvent(FbApplication.getInstance(), event);
    }

    public static void log(long eventId) {
        logEventId(eventId);
    }

    public static void logEventId(long eventId) {
        getInstance().logEvent(FbApplication.getInstance(), String.valueOf(eventId));
    }

    public static void logEvent(long eventId) {
        logEventId(eventId);
    }

    public void trackEvent(String category, String action, String label) {
        MobclickAgent.onEvent(FbApplication.getInstance(), category + "_" + action, label);
    }

    public void trackCustomEvent(String event, HashMap<String, String> values) {
        MobclickAgent.onEvent(FbApplication.getInstance(), event, values);
    }
}
