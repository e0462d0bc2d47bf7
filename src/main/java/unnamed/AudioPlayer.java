/*
 * A single front for AudioPlayManager: each method forwards to the manager's instance. Its
 * listeners go into the manager's second listener list, so they hear the play, pause, progress and
 * item events the manager sends to that list.
 */
package unnamed;

import com.vallenix.android.business.moment.auido.bean.Audio;

/**
 * The article page's name of the audio player; AudioPlayManager plays. Its listeners hear play,
 * pause, progress (in percent) and item changes.
 */
public class AudioPlayer {

    public interface Listener {
        void onPlay(Audio audio);

        void onPause(Audio audio);

        /**
         * audioId is the playing audio's id. progress is the manager's percent, 0 to 100, sent
         * about once a second while playing.
         */
        void onProgress(int audioId, int progress);

        void onItemChanged(AudioItem item);
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    private static AudioPlayManager manager() {
        return AudioPlayManager.getInstance();
    }

    public void addListener(Listener listener) {
        manager().addPlayerListener(listener);
    }

    public void removeListener(Listener listener) {
        manager().removePlayerListener(listener);
    }

    public boolean isPlaying() {
        return manager().isPlaying();
    }

    /**
     * Wraps the manager's item with AudioItem.of, which returns an AudioItem unchanged, returns
     * null for null, and copies any other PlayItem into a new AudioItem.
     */
    public AudioItem getCurrentItem() {
        return AudioItem.of(manager().getCurrentItem());
    }

    public Audio getCurrentAudio() {
        return manager().getCurrentAudio();
    }

    public boolean isCurrentAudio(Audio audio) {
        return manager().isCurrentAudio(audio);
    }

    public void seekTo(int percentage) {
        manager().seekTo(percentage);
    }

    public void setSpeed(float speed) {
        manager().setSpeed(speed);
    }

    public float getSpeed() {
        return manager().getSpeed();
    }

    public int getProgress() {
        return manager().getProgress();
    }
}
