package unnamed;

import android.view.View;

import java.util.Map;

/**
 * Usage events on the views of the newer screens, and properties sent with every event
 * (TrackParams keeps them).
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * An event on a view (a tap), with its properties.
     */
    public void track(View view, String event, Map<?, ?> properties) {
        EventLogger.log(event, new Object[]{properties});
    }

    /**
     * Sent with every event logged from now on.
     */
    public static void setProperty(String name, Object value) {
        TrackParams.put(name, String.valueOf(value));
    }
}
