package unnamed;

import com.vallenix.android.common.util.L;

/**
 * Logs the events of the live-room engine, with the room and kind of video they belong to.
 */
public final class EngineLogger {

    private EngineLogger() {
    }

    public static void log(long episodeId, String videoType, String event, String info) {
        L.i("EngineLogger", String.format("episode:%s, type:%s, %s %s", episodeId, videoType, event, info));
    }
}
