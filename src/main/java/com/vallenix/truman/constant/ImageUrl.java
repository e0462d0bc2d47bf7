package com.vallenix.truman.constant;

import com.vallenix.android.common.util.StringUtils;

import java.util.Locale;

/**
 * Addresses of the lesson service's images (teacher avatars) by image id, in two sizes. A full
 * address is used as it is.
 */
public class ImageUrl {

    private static final int NORMAL_SIZE = 160;
    private static final int SMALL_SIZE = 80;

    public static String getNormalImageUrl(String image) {
        return imageUrl(image, NORMAL_SIZE);
    }

    public static String getSmallImageUrl(String image) {
        return imageUrl(image, SMALL_SIZE);
    }

    private static String imageUrl(String image, int size) {
        if (StringUtils.isEmpty(image) || image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        return String.format(Locale.ROOT, "%s/images/%s?width=%d&height=%d", TrumanUrl.getCdnPrefix(), image, size, size);
    }
}
