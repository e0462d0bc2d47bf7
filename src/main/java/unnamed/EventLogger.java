/*
 * Every overload ends in log(String, Object[]), which merges the properties with the values from
 * TrackParams.getAll() and hands them to Statistics with the application context. A numbered event
 * is named by its id in decimal, so 1234 becomes "1234".
 */
package unnamed;

import com.vallenix.android.common.FbApplication;

import java.util.HashMap;

/**
 * Logs a usage event, named or numbered, with its properties given as name, value pairs.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void log(String event, Object[] properties) {
        com.vallenix.android.uni.feature.statistics.Statistics.getInstance()
                .onEvent(FbApplication.getInstance(), event, toMap(properties));
    }

    public static void log(long eventId, Object... properties) {
        log(String.valueOf(eventId), properties);
    }

    public static void log(long eventId) {
        // An empty array reaches the pairs loop and adds nothing beyond the TrackParams values.
        log(eventId, new Object[0]);
    }

    public static void log(long eventId, String key, String value) {
        log(eventId, new Object[]{key, value});
    }

    public static void logEvent(long eventId) {
        log(eventId);
    }

    public static void logWithParam(long eventId, String name, String value) {
        log(eventId, name, value);
    }

    /**
     * Pairs become entries; a lone map argument gives its own entries.
     */
    static HashMap<String, String> toMap(Object[] properties) {
        // The map starts from the TrackParams values, so a given property with the same key
        // replaces one of them.
        HashMap<String, String> values = new HashMap<>(TrackParams.getAll());
        if (properties == null) {
            return values;
        }
        // A single map argument has its keys and values turned into strings with String.valueOf,
        // so a null becomes "null".
        if (properties.length == 1 && properties[0] instanceof java.util.Map) {
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) properties[0]).entrySet()) {
                values.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
            return values;
        }
        // The test i + 1 < length drops a trailing unpaired element: {"a", 1, "b"} gives only a =
        // "1".
        for (int i = 0; i + 1 < properties.length; i += 2) {
            values.put(String.valueOf(properties[i]), String.valueOf(properties[i + 1]));
        }
        return values;
    }
}
