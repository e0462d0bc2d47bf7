package com.vallenix.android.uni.activity.addon;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * Pictures shown full screen.
 */
public class ImageGalleryActivity extends BaseActivity {

    /**
     * The pictures the gallery shows.
     */
    public static class ImageGalleryData extends BaseData {
    }
}
