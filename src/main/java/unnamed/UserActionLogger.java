package unnamed;

/**
 * Logs a numbered user action; EventLogger does the work.
 */
public final class UserActionLogger {

    private UserActionLogger() {
    }

    public static void log(long eventId, Object[] properties) {
        EventLogger.log(eventId, properties);
    }
}
