package unnamed;

/**
 * Tracks a numbered usage event; EventLogger does the work.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(long eventId, Object[] properties) {
        EventLogger.log(eventId, properties);
    }
}
