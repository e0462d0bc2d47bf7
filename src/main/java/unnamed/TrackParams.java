package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties that go with every usage event logged after they are put (EventLogger).
 */
public final class TrackParams {

    private static final Map<String, String> PARAMS = new HashMap<>();

    private TrackParams() {
    }

    public static synchronized void put(String name, String value) {
        PARAMS.put(name, value);
    }

    static synchronized Map<String, String> getAll() {
        return new HashMap<>(PARAMS);
    }
}
