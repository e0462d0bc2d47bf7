package com.vallenix.android.jiakao.keypointdetail;

import com.vallenix.android.common.data.BaseData;

/**
 * One item of a driving-test keypoint: its HTML content, and a video (address, cover, size) when
 * it has one.
 */
public class ItemDetail extends BaseData {

    private String content;
    private boolean hasVideo;
    private String mediaUrl;
    private String cover;
    private MediaMeta mediaMeta;

    public String getContent() {
        return content;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getCover() {
        return cover;
    }

    public MediaMeta getMediaMeta() {
        return mediaMeta;
    }

    /**
     * The video's size in pixels.
     */
    public static class MediaMeta extends BaseData {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
