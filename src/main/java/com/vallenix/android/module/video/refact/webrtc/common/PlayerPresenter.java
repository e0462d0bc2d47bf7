package com.vallenix.android.module.video.refact.webrtc.common;

/**
 * The player of a live room's video.
 */
public class PlayerPresenter {

    /**
     * The view that plays the room's main video: whether it shows the video.
     */
    public interface PlayerView {

        void setVideoEnabled(boolean enabled);

        boolean isVideoEnabled();
    }
}
