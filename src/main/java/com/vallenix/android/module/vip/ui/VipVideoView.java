package com.vallenix.android.module.vip.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Episode;

import unnamed.MemberManager;
import unnamed.R;

/**
 * The card of a video for members: a tap on play plays it for a member of the course and asks
 * anyone else to pay for membership; the offer below it leads to paying too. The manager knows
 * which card is playing.
 */
public class VipVideoView extends FrameLayout {

    /**
     * Hears the card: a pay tap, a play that needs membership first, a play.
     */
    public interface Listener {
        void onPayClick();

        void onPayRequired();

        void onPlay();
    }

    /**
     * The video of a card: the lesson course it belongs to and the episode.
     */
    public static class VideoInfo {
        private final String kePrefix;
        private final Episode episode;

        public VideoInfo(String kePrefix, Episode episode) {
            this.kePrefix = kePrefix;
            this.episode = episode;
        }

        public String getKePrefix() {
            return kePrefix;
        }

        public Episode getEpisode() {
            return episode;
        }
    }

    /**
     * Knows the card that is playing.
     */
    public static class Manager {
        private VipVideoView currentView;

        public VipVideoView getCurrentView() {
            return currentView;
        }
    }

    public static final class Companion {
        private final Manager manager = new Manager();

        public Manager getManager() {
            return manager;
        }
    }

    public static final Companion Companion = new Companion();

    private final TextView playView;
    private final TextView payView;
    private boolean fullScreen;

    public VipVideoView(Context context) {
        super(context);
        playView = new TextView(context);
        playView.setId(R.id.vip_video_play);
        playView.setText(R.string.vip_video_play);
        playView.setGravity(Gravity.CENTER);
        payView = new TextView(context);
        payView.setId(R.id.vip_video_pay);
        payView.setText(R.string.vip_video_pay);
        addView(playView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(payView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void bind(VideoInfo videoInfo, final String tiCourse, final Listener listener) {
        playView.setOnClickListener(v -> {
            if (MemberManager.getInstance().isMember(tiCourse)) {
                Companion.getManager().currentView = this;
                listener.onPlay();
            } else {
                listener.onPayRequired();
            }
        });
        payView.setOnClickListener(v -> listener.onPayClick());
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        fullScreen = false;
    }
}
