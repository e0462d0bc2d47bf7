package unnamed;

import com.umeng.analytics.MobclickAgent;
import com.vallenix.android.common.FbApplication;

import java.util.HashMap;

/**
 * Analytics events, sent to Umeng: an event of a category with an action and a label, or a
 * named event with its values.
 */
public final class Statistics {

    private static Statistics instance;

    public static synchronized Statistics getInstance() {
        if (instance == null) {
            instance = new Statistics();
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label) {
        MobclickAgent.onEvent(FbApplication.getInstance(), category + "_" + action, label);
    }

    public void trackCustomEvent(String event, HashMap<String, String> values) {
        MobclickAgent.onEvent(FbApplication.getInstance(), event, values);
    }
}
