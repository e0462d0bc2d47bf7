/*
 * Plays one video in place inside a frame that holds a VideoView, a cover image and a play button.
 * With the first setVideo the video loads only when play is called. With the VideoInfo setVideo
 * the URI loads at once, and the cover hides once it is prepared. play starts from the saved
 * position, pause saves the current position, and completion resets it to 0. While playing, the
 * progress runnable reposts itself to report the position.
 */
package com.vallenix.android.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vallenix.android.uni.R;

import unnamed.ImageLoader;
import unnamed.VideoPlayerListener;

/**
 * A video in a page: its cover picture and a play button until it is played, then the video
 * (the platform's VideoView), which a tap pauses and resumes. The listener hears play and
 * pause, the position each half second while it plays, and the end. A page that shows a
 * {@link VideoInfo} hears through the {@link Callback} when it is prepared.
 */
public class FbVideoPlayerView extends FrameLayout {

    public interface Callback {
        void onPrepared();
    }

    /**
     * A video: its title, address and size (the view keeps its ratio), and the screen that owns
     * the playback.
     */
    public static class VideoInfo {
        private final String title;
        private final String url;
        private int ownerId;
        private int width;
        private int height;

        public VideoInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A video, by the name the community pages use.
     */
    public static class Video extends VideoInfo {
        public Video(String title, String url) {
            super(title, url);
        }
    }

    /**
     * Time between progress reports, in milliseconds.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    private final VideoView videoView;
    private final ImageView coverView;
    private final ImageView playView;
    private String url;
    /**
     * Where the next play starts, in ms: set by setVideo, updated by pause, reset to 0 at the end.
     */
    private int startPosition;
    private VideoPlayerListener listener;
    private VideoInfo video;
    private boolean fullScreen;

    /**
     * The runnable reposts itself only while the video plays, so the chain ends on its own once
     * playback stops. pause, completion and detach also remove it.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
                }
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public FbVideoPlayerView(Context context) {
        this(context, null);
    }

    public FbVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fb_video_player_view, this, true);
        videoView = findViewById(R.id.video_player_video);
        coverView = findViewById(R.id.video_player_cover);
        playView = findViewById(R.id.video_player_play);
        playView.setOnClickListener(v -> play());
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                pause();
            } else {
                play();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            removeCallbacks(progress);
            // The next play starts from the beginning, and the play button comes back over the
            // last frame.
            startPosition = 0;
            playView.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onPlayStateChanged(false);
                listener.onComplete();
            }
        });
    }

    public ImageView getCoverView() {
        return coverView;
    }

    /**
     * Sets the video to play from startPosition (ms) when the user starts it.
     */
    public void setVideo(String title, String url, int startPosition, VideoPlayerListener listener) {
        this.url = url;
        this.startPosition = startPosition;
        this.listener = listener;
        setContentDescription(title);
        coverView.setVisibility(VISIBLE);
        playView.setVisibility(VISIBLE);
    }

    public void play() {
        // Nothing plays until a URL has been set by one of the setVideo methods.
        if (url == null) {
            return;
        }
        // The URI is set again on every play, and then the player seeks to the saved position.
        videoView.setVideoURI(Uri.parse(url));
        videoView.seekTo(startPosition);
        videoView.start();
        coverView.setVisibility(GONE);
        playView.setVisibility(GONE);
        if (listener != null) {
            listener.onPlayStateChanged(true);
        }
        // Pending reports are removed first, so repeated play calls never run two progress chains.
        removeCallbacks(progress);
        post(progress);
    }

    public void pause() {
        // The position is saved before pausing, so the next play resumes here.
        startPosition = videoView.getCurrentPosition();
        videoView.pause();
        playView.setVisibility(VISIBLE);
        removeCallbacks(progress);
        if (listener != null) {
            listener.onPlayStateChanged(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the progress chain when the view leaves the window.
        removeCallbacks(progress);
        super.onDetachedFromWindow();
    }

    public void setCover(int resId) {
        coverView.setImageResource(resId);
    }

    /**
     * Loads the video; coverUrl, when given, replaces the cover.
     */
    public void setVideo(VideoInfo video, Callback callback) {
        // Same as the three-argument form, with the cover left as it is.
        setVideo(video, null, callback);
    }

    public void setVideo(VideoInfo video, String coverUrl, final Callback callback) {
        this.video = video;
        this.url = video.getUrl();
        if (coverUrl != null) {
            ImageLoader.with(this).load(coverUrl).into(coverView);
        }
        if (video.width > 0 && video.height > 0) {
            // The height keeps the video's ratio at the full screen width. For a 1080 px screen
            // and a 1280×720 video this gives 1080 × 720 / 1280 = 607 px. The multiplication comes
            // first, so integer division loses little.
            setMinimumHeight(getResources().getDisplayMetrics().widthPixels * video.height / video.width);
        }
        videoView.setOnPreparedListener(player -> {
            coverView.setVisibility(GONE);
            if (callback != null) {
                callback.onPrepared();
            }
        });
        // A null address is loaded as an empty URI rather than passed to Uri.parse.
        videoView.setVideoURI(Uri.parse(video.getUrl() == null ? "" : video.getUrl()));
    }

    public VideoInfo getVideo() {
        return video;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        fullScreen = false;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void start() {
        coverView.setVisibility(GONE);
        videoView.start();
    }
}
