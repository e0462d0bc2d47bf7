package unnamed;

import com.vallenix.android.business.ke.data.Episode;

/**
 * What kind of lesson an episode is.
 */
public final class EpisodeUtils {

    private EpisodeUtils() {
    }

    public static boolean isLiveEpisode(Episode episode) {
        return episode != null && episode.isLive();
    }

    /**
     * Whether the episode shows the teacher's camera.
     */
    public static boolean isVideoEnabled(Episode episode) {
        return episode != null && episode.isVideoEnabled();
    }
}
