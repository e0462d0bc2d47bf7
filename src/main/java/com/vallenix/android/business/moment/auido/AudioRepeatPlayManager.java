/*
 * Decides what the audio player plays after, before or instead of the current item, and runs a
 * sleep timer that pauses the player. One lazily created instance holds the play list, the repeat
 * mode, the timer mode and the index of the last removed article. Callers load the list with
 * updatePlayList, and the player's completion and removal events arrive through onPlayCompleted
 * and onPlayItemRemoved. Items are found in the list by article id. Repeat mode 2 wraps past
 * either end of the list, mode 1 replays the item on completion, and any other value stops at the
 * ends.
 */
package com.vallenix.android.business.moment.auido;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vallenix.android.business.moment.auido.bean.ArticleSummary;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPlayManager;
import unnamed.PlayItem;

/**
 * What plays after an item, by the repeat mode (0 the list once, 1 the item again, 2 the list
 * round and round), along the play list last loaded; and the sleep timer (0 off, 1 at the end of
 * the item, 2/3/4 after 15/30/60 minutes), which pauses the player.
 */
public class AudioRepeatPlayManager {

    /**
     * Hears the repeat mode change.
     */
    public interface RepeatPlayListener {
        default void onRepeatModeChanged(int repeatMode) {
        }
    }

    /**
     * Minutes for each timer mode, indexed by mode. Modes 0 and 1 hold 0, so no delayed task is
     * posted for them, and the array length bounds the modes setTimerMode accepts.
     */
    private static final int[] TIMER_MINUTES = {0, 0, 15, 30, 60};

    private static AudioRepeatPlayManager instance;

    /**
     * Bound to the main looper, so the timer task runs on the main thread whichever thread set the
     * timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<RepeatPlayListener> listeners = new ArrayList<>();
    private List<ArticleSummary> playList = new ArrayList<>();
    private int repeatMode;
    private int timerMode;
    private long timerEnd;
    /**
     * Index that the last removeArticle call took an article from, or -1 when it found none;
     * onPlayItemRemoved plays whatever now sits at that index.
     */
    private int lastRemovedIndex = -1;

    /**
     * Runs when a minute timer ends. The mode resets to off before pausing, so getTimerRemaining
     * then reports 0.
     */
    private final Runnable timerTask = () -> {
        timerMode = 0;
        AudioPlayManager.getInstance().pause();
    };

    public static AudioRepeatPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioRepeatPlayManager.class) {
                if (instance == null) {
                    instance = new AudioRepeatPlayManager();
                }
            }
        }
        return instance;
    }

    public void addListener(RepeatPlayListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RepeatPlayListener listener) {
        listeners.remove(listener);
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        // Notifies a copy of the list, so a listener may remove itself while being told.
        for (RepeatPlayListener listener : new ArrayList<>(listeners)) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    public int getTimerMode() {
        return timerMode;
    }

    /**
     * Seconds until the timer pauses the player (0 when it is off).
     */
    public int getTimerRemaining() {
        if (timerMode == 0) {
            return 0;
        }
        if (timerMode == 1) {
            // End-of-item mode counts down with the playing item: the player's remaining time is
            // divided by 1000 to give seconds.
            return AudioPlayManager.getInstance().getRemainingTime() / 1000;
        }
        // Uses elapsedRealtime, so changing the wall clock does not move the timer. For example,
        // mode 3 set 10 minutes ago gives (30 - 10) * 60 = 1200; the clamp keeps a timer that is
        // due but not yet fired at 0, never negative.
        return (int) Math.max(0, (timerEnd - SystemClock.elapsedRealtime()) / 1000);
    }

    public void setTimerMode(int timerMode) {
        // Any pending timer is cancelled first, so a new choice, including off, replaces the old
        // timer instead of adding a second one.
        handler.removeCallbacks(timerTask);
        // Out-of-range modes such as -1 or 5 fall back to 0, which is off.
        this.timerMode = timerMode >= 0 && timerMode < TIMER_MINUTES.length ? timerMode : 0;
        if (TIMER_MINUTES[this.timerMode] > 0) {
            // Mode 4 gives 60 * 60_000 = 3,600,000 ms; the long literal keeps the product in long
            // arithmetic.
            long delay = TIMER_MINUTES[this.timerMode] * 60_000L;
            timerEnd = SystemClock.elapsedRealtime() + delay;
            handler.postDelayed(timerTask, delay);
        }
    }

    /**
     * The list the player goes along (the play list's own, as it grows).
     */
    public void updatePlayList(List<ArticleSummary> playList) {
        // The given list is kept, not copied, so removeArticle removes from the caller's own list.
        this.playList = playList == null ? new ArrayList<>() : playList;
    }

    public void playNext(PlayItem item) {
        int index = indexOf(item);
        // An item that is null or not in the list plays nothing.
        if (index < 0) {
            return;
        }
        int next = index + 1;
        // Past the last item, only repeat mode 2 wraps. For example, index 4 of 5 gives next 5,
        // which becomes 0; in any other mode nothing is played.
        if (next >= playList.size()) {
            if (repeatMode != 2) {
                return;
            }
            next = 0;
        }
        play(playList.get(next));
    }

    public void playPrevious(PlayItem item) {
        int index = indexOf(item);
        if (index < 0) {
            return;
        }
        int previous = index - 1;
        // Mirrors playNext: before the first item, mode 2 wraps to the last one.
        if (previous < 0) {
            if (repeatMode != 2) {
                return;
            }
            previous = playList.size() - 1;
        }
        play(playList.get(previous));
    }

    public void removeArticle(ArticleSummary article) {
        // Reset first, so an article that is not found leaves -1 and no stale index is replayed.
        lastRemovedIndex = -1;
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getId() == article.getId()) {
                // Only the first article with a matching id is removed; the article after it
                // shifts into index i.
                playList.remove(i);
                lastRemovedIndex = i;
                return;
            }
        }
    }

    /**
     * The playing item left the list: the one that took its place plays, or the player stops.
     */
    public void onPlayItemRemoved(PlayItem item) {
        // Removing index 2 of 5 leaves 4 articles, and the one that was at 3 now plays at 2.
        // Removing the last article leaves the index equal to the size, so the code falls through
        // to wrapping or stopping.
        if (lastRemovedIndex >= 0 && lastRemovedIndex < playList.size()) {
            play(playList.get(lastRemovedIndex));
        } else if (repeatMode == 2 && !playList.isEmpty()) {
            play(playList.get(0));
        } else {
            AudioPlayManager.getInstance().stop();
        }
    }

    /**
     * The player finished the item.
     */
    public void onPlayCompleted(PlayItem item) {
        // The end-of-item timer is used up by this completion: it turns off, and nothing further
        // is started.
        if (timerMode == 1) {
            timerMode = 0;
            return;
        }
        if (repeatMode == 1) {
            AudioPlayManager.getInstance().replay();
        } else {
            playNext(item);
        }
    }

    private int indexOf(PlayItem item) {
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getId() == item.articleId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The PlayItem takes the summary's audio, score and id, plus its source's id, or 0 when it has
     * no source.
     */
    private static void play(ArticleSummary summary) {
        AudioPlayManager.getInstance().play(new PlayItem(summary.getAudio(), summary.getScore(), summary.getId(),
                summary.getSourceInfo() == null ? 0 : summary.getSourceInfo().getId()));
    }
}
