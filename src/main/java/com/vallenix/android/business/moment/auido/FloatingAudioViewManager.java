/*
 * Keeps one page's floating player view in step with the shared audio player. attach wires the
 * view's play, close and speed buttons and registers a player listener that refreshes the view
 * from the current item; the listener is removed when the page's lifecycle is destroyed. The view
 * stays hidden until playback starts or restore finds a loaded item, and closing pauses the player
 * and hides the view. Callbacks and the single visibility listener hear each show, hide, close and
 * speed change.
 */
package com.vallenix.android.business.moment.auido;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vallenix.android.business.moment.auido.bean.Audio;
import com.vallenix.android.moment.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPlayManager;
import unnamed.AudioPlayer;
import unnamed.AudioItem;
import unnamed.PlayItem;

/**
 * Keeps a page's small player in step with the audio player while the page lives: it shows the
 * playing item, plays and pauses, changes the speed (1, 1.25, 1.5, 2, 0.75 in turn) and closes
 * (the player pauses). Callbacks hear it shown, hidden, closed and the speed changed.
 */
public class FloatingAudioViewManager {

    public interface Callback {
        void onShow();

        void onHide();

        void onClose();

        void onSpeedChanged(float rate);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Order in which the speed button cycles; after 0.75 it returns to 1.
     */
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f, 0.75f};

    private final List<Callback> callbacks = new ArrayList<>();
    private VisibilityListener visibilityListener;
    private FloatingAudioView view;

    /**
     * Player events only refresh the view's text, and only onPlay also shows it, so a pause or an
     * item change leaves a hidden view hidden.
     */
    private final AudioPlayer.Listener playerListener = new AudioPlayer.Listener() {
        @Override
        public void onPlay(Audio audio) {
            bind();
            show();
        }

        @Override
        public void onPause(Audio audio) {
            bind();
        }

        @Override
        public void onProgress(int audioId, int progress) {
        }

        @Override
        public void onItemChanged(AudioItem item) {
            bind();
        }
    };

    public void attach(Activity activity, final Lifecycle lifecycle, FloatingAudioView view) {
        this.view = view;
        // Starts hidden whatever the player is doing; the bind call at the end fills in the text
        // but does not show the view.
        view.setVisibility(View.GONE);
        view.findViewById(R.id.floating_audio_play).setOnClickListener(v -> {
            // The button toggles by the player's actual state, not by the view's selected flag.
            if (AudioPlayManager.getInstance().isPlaying()) {
                AudioPlayManager.getInstance().pause();
            } else {
                AudioPlayManager.getInstance().resume();
            }
        });
        view.findViewById(R.id.floating_audio_close).setOnClickListener(v -> {
            // Close pauses instead of stopping, so the item stays loaded and restore can bring the
            // view back.
            AudioPlayManager.getInstance().pause();
            hide();
            // Iterates a copy, so a callback may add callbacks while being notified.
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onClose();
            }
        });
        view.findViewById(R.id.floating_audio_speed).setOnClickListener(v -> nextSpeed());
        AudioPlayer.getInstance().addListener(playerListener);
        // On destroy the player listener is removed, so the shared player no longer holds this
        // page's view, and the observer removes itself as well.
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                lifecycle.removeObserver(this);
                AudioPlayer.getInstance().removeListener(playerListener);
            }
        });
        // Fills in the view when an item was already loaded before this page attached.
        bind();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Shows the small player again when an item is loaded.
     */
    public void restore() {
        if (AudioPlayManager.getInstance().getCurrentItem() != null) {
            bind();
            show();
        }
    }

    private void bind() {
        PlayItem item = AudioPlayManager.getInstance().getCurrentItem();
        // There is nothing to show before attach or while no item is loaded; the view keeps its
        // last text.
        if (view == null || item == null) {
            return;
        }
        view.setTitle(item.audio.getName());
        view.setPlaying(AudioPlayManager.getInstance().isPlaying());
        view.setSpeed(AudioPlayManager.getInstance().getSpeed());
    }

    private void show() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onShow();
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    private void hide() {
        view.setVisibility(View.GONE);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onHide();
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }

    private void nextSpeed() {
        float speed = AudioPlayManager.getInstance().getSpeed();
        // Speed 1.5 is index 2 and gives 2. Speed 0.75 is index 4, and (4 + 1) % 5 = 0 gives 1. A
        // speed not in the array counts as index 0 and gives 1.25.
        int index = 0;
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] == speed) {
                index = i;
            }
        }
        float next = SPEEDS[(index + 1) % SPEEDS.length];
        AudioPlayManager.getInstance().setSpeed(next);
        // Shows the chosen speed directly instead of reading it back from the player.
        view.setSpeed(next);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onSpeedChanged(next);
        }
    }
}
