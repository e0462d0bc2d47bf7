package com.vallenix.android.ke.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A banner of a course set's lectures: its picture and the page a tap opens.
 */
public class CourseBanner extends BaseData {

    private String bannerImage;
    private String jumpPath;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getJumpPath() {
        return jumpPath;
    }
}
