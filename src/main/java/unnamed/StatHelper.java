package unnamed;

/**
 * The play list's name of the numbered usage log.
 */
public final class StatHelper {

    private StatHelper() {
    }

    public static void sendEvent(long eventId) {
        EventLogger.log(eventId);
    }
}
