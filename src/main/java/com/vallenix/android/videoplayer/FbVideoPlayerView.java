package com.vallenix.android.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import unnamed.ImageLoader;

/**
 * Plays a video with the platform's player, showing a cover until it is ready. The callback hears
 * when the video is prepared.
 */
public class FbVideoPlayerView extends FrameLayout {

    public interface Callback {
        void onPrepared();
    }

    /**
     * A video: its title, address and size (the view keeps its ratio).
     */
    public static class Video {
        private final String title;
        private final String url;
        private int width;
        private int height;

        public Video(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }
    }

    private final VideoView videoView;
    private final ImageView coverView;
    private Video video;

    public FbVideoPlayerView(Context context) {
        this(context, null);
    }

    public FbVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCover(int resId) {
        coverView.setImageResource(resId);
    }

    /**
     * Loads the video; coverUrl, when given, replaces the cover.
     */
    public void setVideo(Video video, String coverUrl, final Callback callback) {
        this.video = video;
        if (coverUrl != null) {
            ImageLoader.with(this).load(coverUrl).into(coverView);
        }
        if (video.width > 0 && video.height > 0) {
            setMinimumHeight(getResources().getDisplayMetrics().widthPixels * video.height / video.width);
        }
        videoView.setOnPreparedListener(player -> {
            coverView.setVisibility(GONE);
            if (callback != null) {
                callback.onPrepared();
            }
        });
        videoView.setVideoURI(Uri.parse(video.getUrl() == null ? "" : video.getUrl()));
    }

    public Video getVideo() {
        return video;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void start() {
        coverView.setVisibility(GONE);
        videoView.start();
    }
}
