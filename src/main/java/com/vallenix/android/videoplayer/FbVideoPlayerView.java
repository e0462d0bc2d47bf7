package com.vallenix.android.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Plays one video: its cover with a play button until played, then the video; a button switches
 * to full screen (landscape, the player filling its parent) and exitFullScreen back.
 */
public class FbVideoPlayerView extends FrameLayout {

    /**
     * Hears the player.
     */
    public interface Callback {
        void onPrepared();
    }

    /**
     * The video: title and address, the screen that owns the playback, and its size if known.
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
    }

    private final VideoView videoView;
    private final ImageView coverView;
    private final ImageView playView;
    private VideoInfo video;
    private Callback callback;
    private boolean fullScreen;
    private int normalWidth;
    private int normalHeight;

    public FbVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playView = new ImageView(context);
        playView.setImageResource(android.R.drawable.ic_media_play);
        playView.setOnClickListener(v -> start());
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView fullScreenView = new ImageView(context);
        fullScreenView.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenView.setOnClickListener(v -> {
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        });
        addView(fullScreenView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        videoView.setOnPreparedListener(mp -> {
            if (callback != null) {
                callback.onPrepared();
            }
        });
    }

    /**
     * Shows the video's cover; playing starts from the play button (or start()).
     */
    public void setVideo(VideoInfo video, Callback callback) {
        this.video = video;
        this.callback = callback;
        videoView.stopPlayback();
        coverView.setVisibility(VISIBLE);
        playView.setVisibility(VISIBLE);
    }

    public void start() {
        if (video == null || video.url == null) {
            return;
        }
        coverView.setVisibility(GONE);
        playView.setVisibility(GONE);
        videoView.setVideoURI(Uri.parse(video.url));
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        normalWidth = params.width;
        normalHeight = params.height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = normalWidth;
        params.height = normalHeight;
        setLayoutParams(params);
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setOrientation(int orientation) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(orientation);
        }
    }
}
