/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio, not served; its native decoders load on no
 * JVM): the same calls, played by the platform's android.media.MediaPlayer.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.IOException;

/**
 * Each call goes to a platform android.media.MediaPlayer, and listeners receive this wrapper
 * rather than the platform player, so Vitamio's own decoders never run.
 */
public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private int bufferProgress;

    public MediaPlayer(Context context) {
        player.setOnBufferingUpdateListener((mp, percent) -> bufferProgress = percent);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * How much of the stream is buffered, in percent.
     */
    public int getBufferProgress() {
        // Starts at 0 and holds the last percent the platform player reported; both the
        // constructor's listener and any later one keep it current.
        return bufferProgress;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferProgress = percent;
            listener.onBufferingUpdate(this, percent);
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }
}
