/*
 * Plays one PlayItem at a time through a MediaPlayer that is created for each load and freed when
 * the item changes, stops or reloads. play tells both listener lists about the change, then load
 * prepares the player asynchronously. The prepared callback applies the stored speed and starts
 * playback. start posts a main-thread tick that reports progress every second until setPaused
 * removes it. Each platform callback first checks that its player is still the current one, so a
 * released player's late callbacks are ignored. The playing and prepared flags gate pause, resume,
 * seek and speed.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vallenix.android.business.moment.auido.AudioRepeatPlayManager;
import com.vallenix.android.business.moment.auido.bean.Audio;
import com.vallenix.android.common.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The player of articles' audio (the morning read), with the platform's media player: one item at
 * a time, its speed, its progress (a tick a second while playing). A finished item goes to
 * AudioRepeatPlayManager, which picks what comes next. Listeners hear item changes, preparation,
 * play and pause, and progress.
 */
public class AudioPlayManager {

    /**
     * These listeners are added through addListener. The prepared events fire each time a load
     * finishes preparing, including a reload by resume. The change events fire only when play
     * switches to a new item.
     */
    public interface PlayListener {
        void onAudioPrepared(Audio audio);

        void onItemPrepared(PlayItem item);

        void onAudioChanged(Audio audio);

        void onItemChanged(PlayItem item);

        void onProgress(int currentTime, int totalTime);
    }

    private static AudioPlayManager instance;

    /**
     * Bound to the main looper, so tick runs and reschedules there, and all progress callbacks
     * arrive on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlayListener> playListeners = new ArrayList<>();
    private final List<AudioPlayer.Listener> playerListeners = new ArrayList<>();
    private MediaPlayer player;
    private PlayItem currentItem;
    /**
     * True only between the player's prepared callback and a release or error. Every method that
     * reads position or duration checks it first.
     */
    private boolean prepared;
    private boolean playing;
    /**
     * Kept across items. applySpeed reapplies it each time an item is prepared, so a speed set
     * before loading takes effect at that point.
     */
    private float speed = 1f;

    /**
     * The tick stops itself once playing is false or the player is gone. Otherwise it reports
     * position and duration in ms to PlayListeners, and the audio id with a percent to AudioPlayer
     * listeners.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || player == null) {
                return;
            }
            int position = player.getCurrentPosition();
            int duration = player.getDuration();
            // The listener lists are copied before iterating, so a listener can add or remove
            // itself during a callback without a ConcurrentModificationException.
            for (PlayListener listener : new ArrayList<>(playListeners)) {
                listener.onProgress(position, duration);
            }
            for (AudioPlayer.Listener listener : new ArrayList<>(playerListeners)) {
                listener.onProgress(currentItem.audio.getId(), getProgress());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static AudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    public void addListener(PlayListener listener) {
        // Duplicate adds are ignored, so a listener hears each event once.
        if (!playListeners.contains(listener)) {
            playListeners.add(listener);
        }
    }

    public void removeListener(PlayListener listener) {
        playListeners.remove(listener);
    }

    void addPlayerListener(AudioPlayer.Listener listener) {
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    void removePlayerListener(AudioPlayer.Listener listener) {
        playerListeners.remove(listener);
    }

    public PlayItem getCurrentItem() {
        return currentItem;
    }

    public Audio getCurrentAudio() {
        return currentItem == null ? null : currentItem.audio;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCurrentAudio(Audio audio) {
        Audio current = getCurrentAudio();
        return current != null && audio != null && current.getId() == audio.getId();
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * How far the item has played, in percent.
     */
    public int getProgress() {
        if (player == null || !prepared || player.getDuration() <= 0) {
            return 0;
        }
        // The 100L makes the product a long; at a position of 3,600,000 ms an int product would
        // overflow. For example, 45,000 ms of 180,000 ms gives 25.
        return (int) (100L * player.getCurrentPosition() / player.getDuration());
    }

    /**
     * Plays the item from its start, or goes on with it when it is the one loaded.
     */
    public void play(PlayItem item) {
        if (item == null || item.audio == null) {
            return;
        }
        // When the audio id matches the loaded one and a player exists, playback continues instead
        // of restarting, so playing the current item again does not reload it.
        if (currentItem != null && isCurrentAudio(item.audio) && player != null) {
            resume();
            return;
        }
        // release runs before currentItem changes, so the setPaused inside it sends onPause for
        // the old item.
        release();
        currentItem = item;
        for (PlayListener listener : new ArrayList<>(playListeners)) {
            listener.onItemChanged(item);
            listener.onAudioChanged(item.audio);
        }
        for (AudioPlayer.Listener listener : new ArrayList<>(playerListeners)) {
            listener.onItemChanged(AudioItem.of(item));
        }
        load(item);
    }

    private void load(final PlayItem item) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            if (player != mediaPlayer) {
                return;
            }
            // prepared is set before the listeners run, so they can already read progress and
            // duration.
            prepared = true;
            for (PlayListener listener : new ArrayList<>(playListeners)) {
                listener.onAudioPrepared(item.audio);
                listener.onItemPrepared(item);
            }
            applySpeed();
            // Playback starts on its own once prepared, with the speed applied first.
            start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (player != mediaPlayer) {
                return;
            }
            // On completion playing stops but the player stays prepared, so replay or resume can
            // start it again. AudioRepeatPlayManager decides what comes next.
            setPaused();
            AudioRepeatPlayManager.getInstance().onPlayCompleted(item);
        });
        // Returning true marks the error as handled, so the platform does not also call the
        // completion listener. Clearing prepared makes a later resume rebuild the player.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            L.e(AudioPlayManager.this, "can't play " + item.audio.getSourceURL() + ": " + what + "/" + extra);
            prepared = false;
            setPaused();
            return true;
        });
        try {
            mediaPlayer.setDataSource(item.audio.getSourceURL());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            L.e(this, e);
            ToastHelper.show("音频播放失败");
        }
    }

    /**
     * Requires a prepared player. Removing tick before posting it keeps a single once-a-second
     * chain.
     */
    private void start() {
        player.start();
        playing = true;
        for (AudioPlayer.Listener listener : new ArrayList<>(playerListeners)) {
            listener.onPlay(currentItem.audio);
        }
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /**
     * onPause is sent only when playing changes from true to false, so repeated calls, or
     * releasing an idle player, send nothing.
     */
    private void setPaused() {
        boolean wasPlaying = playing;
        playing = false;
        handler.removeCallbacks(tick);
        if (wasPlaying && currentItem != null) {
            for (AudioPlayer.Listener listener : new ArrayList<>(playerListeners)) {
                listener.onPause(currentItem.audio);
            }
        }
    }

    /**
     * A player that is still preparing is released outright, so it does not start by itself once
     * preparation ends. The item stays current, and resume loads it again.
     */
    public void pause() {
        if (playing && player != null) {
            player.pause();
        } else if (player != null && !prepared) {
            release();
        }
        setPaused();
    }

    /**
     * Goes on with the loaded item (loads it again when it could not be).
     */
    public void resume() {
        if (currentItem == null || playing) {
            return;
        }
        // When the player is not prepared (still preparing, failed or released), it is rebuilt
        // from the remembered item.
        if (player != null && prepared) {
            start();
        } else {
            PlayItem item = currentItem;
            release();
            currentItem = item;
            load(item);
        }
    }

    /**
     * Plays the loaded item again from its start.
     */
    public void replay() {
        // Does nothing unless the player is prepared.
        if (player != null && prepared) {
            player.seekTo(0);
            start();
        }
    }

    /**
     * Moves to a point of the item, in percent.
     */
    public void seekTo(int percentage) {
        if (player != null && prepared) {
            // The percentage is clamped to 0..100 and scaled in long arithmetic. On 200,000 ms, 30
            // seeks to 60,000 ms and 150 seeks to 200,000 ms.
            player.seekTo((int) ((long) player.getDuration() * Math.max(0, Math.min(100, percentage)) / 100));
        }
    }

    /**
     * Milliseconds left of the loaded item.
     */
    public int getRemainingTime() {
        return player == null || !prepared ? 0 : Math.max(0, player.getDuration() - player.getCurrentPosition());
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        // PlaybackParams exists from API 23 (M); on older devices the speed is stored but not
        // applied. Rejections by the player are logged, not thrown.
        if (player != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException e) {
                L.e(this, e);
            }
        }
    }

    /**
     * Sends onPause if the item was playing, then frees the player. currentItem is kept.
     */
    private void release() {
        setPaused();
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * Stops and forgets the item.
     */
    public void stop() {
        // Afterwards getCurrentItem returns null and resume does nothing.
        release();
        currentItem = null;
    }
}
