package unnamed;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * The address of a picture the server names by its path on the picture host.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String getImageUrl(String image) {
        if (image == null || image.isEmpty() || image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        return TrumanUrl.getCdnRootUrl() + (image.startsWith("/") ? "" : "/") + image;
    }
}
