package unnamed;

/**
 * Tracks a numbered usage event; EventLogger does the work.
 */
public final class EventTracker {

    private EventTracker() {
    }

    /**
     * An event with one property, its key and value.
     */
    public static void track(long eventId, String key, Object value) {
        EventLogger.log(eventId, new Object[]{key, value});
    }

    public static void track(long eventId, Object[] properties) {
        EventLogger.log(eventId, properties);
    }

    public static void track(long eventId) {
        EventLogger.log(eventId);
    }

    public static void trackWithParam(long eventId, String name, String value) {
        EventLogger.logWithParam(eventId, name, value);
    }

    public static void trackWithParams(long eventId, java.util.Map<?, ?> params) {
        EventLogger.log(eventId, new Object[]{params});
    }
}
