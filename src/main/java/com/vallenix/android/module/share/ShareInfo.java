package com.vallenix.android.module.share;

import java.io.Serializable;

/**
 * What a share sends: title, description, the page it links to (and the in-app address of that
 * page), a picture, the whole text for text-only channels, the text that goes with a copied
 * link, and the id the server gave the shared content.
 */
public class ShareInfo implements Serializable {

    private String title;
    private String description;
    private String jumpUrl;
    private String nativeUrl;
    private String imageUrl;
    private String text;
    private String jumpText;
    private String sharedId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The small picture of a link share: the share's picture.
     */
    public void setThumbUrl(String thumbUrl) {
        setImageUrl(thumbUrl);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public String getSharedId() {
        return sharedId;
    }
}
