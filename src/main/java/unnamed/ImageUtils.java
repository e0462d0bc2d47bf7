package unnamed;

import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * Images from the network.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Shows the image of the address in the view once loaded (cached).
     */
    public static void load(ImageView view, String url) {
        UrlImageViewHelper.setUrlDrawable(view, url);
    }
}
