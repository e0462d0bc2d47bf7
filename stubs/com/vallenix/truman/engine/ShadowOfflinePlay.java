package com.vallenix.truman.engine;

import android.os.SystemClock;

import com.vallenix.truman.data.MediaInfo;
import com.vallenix.truman.data.Ticket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the native replay engine behind {@link OfflinePlay} (a native media engine, not
 * rebuilt). Under Robolectric, this app's host here, it binds OfflinePlay's native methods
 * (registered in robolectric.properties): opening announces a recording's length (an hour), and a
 * play clock (on the device's uptime, scaled by the speed) answers the progress;
 * starting to play and seeking announce the media synced at the clock's position. There is no
 * sound.
 */
@Implements(OfflinePlay.class)
@DoNotInstrument
public class ShadowOfflinePlay {

    private static int durationMs = 3600000;
    private static ShadowOfflinePlay latest;

    private Callback callback;
    private Ticket ticket;
    private boolean playing;
    private boolean closed;
    private float speed = 1f;
    private long positionMs;
    private long since;

    @Resetter
    public static void reset() {
        durationMs = 3600000;
        latest = null;
    }

    /** The engine the screen made last, or null. */
    public static ShadowOfflinePlay latest() {
        return latest;
    }

    @Implementation
    protected static long create() {
        return 1;
    }

    @Implementation
    protected int init(CoreDispatcher delegate) {
        return 0;
    }

    @Implementation
    protected void dispose() {
        playing = false;
    }

    @Implementation
    protected void invokeAsync(long handler) {
    }

    @Implementation
    protected void registerCallback(Callback callback) {
        this.callback = callback;
        latest = this;
    }

    @Implementation
    protected void registerStorageCallback(StorageCallback callback) {
    }

    @Implementation
    protected int openMedia(Ticket ticket) {
        this.ticket = ticket;
        closed = false;
        positionMs = 0;
        callback.onMediaInfo(new MediaInfo(durationMs));
        return 0;
    }

    @Implementation
    protected int getPlayProgress() {
        return (int) (position() / 1000);
    }

    @Implementation
    protected int play() {
        if (!playing) {
            since = SystemClock.uptimeMillis();
            playing = true;
            callback.onSyncMedia();
        }
        return 0;
    }

    @Implementation
    protected int setSpeed(float speed) {
        positionMs = position();
        since = SystemClock.uptimeMillis();
        this.speed = speed;
        return 0;
    }

    @Implementation
    protected int pause() {
        positionMs = position();
        playing = false;
        return 0;
    }

    @Implementation
    protected int seek(int seconds) {
        positionMs = Math.min(durationMs, seconds * 1000L);
        since = SystemClock.uptimeMillis();
        callback.onSyncMedia();
        return 0;
    }

    @Implementation
    protected int closeMedia() {
        closed = true;
        playing = false;
        return 0;
    }

    @Implementation
    protected void setData(String key, String value) {
    }

    private long position() {
        long now = playing ? positionMs + (long) ((SystemClock.uptimeMillis() - since) * speed) : positionMs;
        return Math.min(durationMs, now);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isClosed() {
        return closed;
    }
}
