package unnamed;

/**
 * Reports a user the room shows on the large video whom the room's state does not list as a
 * speaker; the engine's next room state brings them.
 */
public final class SpeakerFetcher {

    private SpeakerFetcher() {
    }

    public static void fetch(long episodeId, int userId, String roomDescription) {
        EngineLogger.log(episodeId, "live", "missingSpeaker", "user_id:" + userId + ", " + roomDescription);
    }
}
