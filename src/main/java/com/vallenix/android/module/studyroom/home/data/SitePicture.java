package com.vallenix.android.module.studyroom.home.data;

import com.vallenix.android.pickimage.Image;

/**
 * A picture or, with type 2, a video of a study-room site, shown in the order displayOrder gives.
 */
public class SitePicture {

    private int pictureType;
    private String url;
    private int displayOrder;

    public int getPictureType() {
        return pictureType;
    }

    public String getUrl() {
        return url;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * The picture as the image viewer takes it.
     */
    public Image toImage() {
        Image image = new Image();
        image.setPath(url);
        return image;
    }
}
