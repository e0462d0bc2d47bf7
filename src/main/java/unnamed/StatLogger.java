package unnamed;

/**
 * Numbered usage events with their properties; EventLogger sends them.
 */
public final class StatLogger {

    private StatLogger() {
    }

    public static void logEvent(long eventId, Object[] properties) {
        EventLogger.log(eventId, properties);
    }
}
