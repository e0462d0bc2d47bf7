package unnamed;

/**
 * Hears a video player: the end of the video, play and pause, and the position (ms) as it plays.
 */
public interface VideoPlayerListener {

    void onComplete();

    void onPlayStateChanged(boolean playing);

    void onProgress(int currentPosition, int totalDuration);
}
