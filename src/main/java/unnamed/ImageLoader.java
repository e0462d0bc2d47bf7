/*
 * Builds a one-shot load request: with makes a fresh loader, load, loadBitmap and apply fill its
 * fields, and into runs it on the main thread. A resource id or bitmap is shown at once; otherwise
 * a url or absolute file path is fetched through UrlImageViewHelper. Transforms and the circle
 * crop from ImageOptions are applied through toDrawable before a drawable is set.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * Shows a picture (from a url, a file path or a bitmap) in an image view, with the options given.
 * It may be called from any thread; the view is changed on the main thread.
 */
public class ImageLoader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private Bitmap bitmap;
    private int resId;
    private ImageOptions options = new ImageOptions();

    private ImageLoader() {
    }

    /**
     * The view is not kept; every with call returns a new, independent request.
     */
    public static ImageLoader with(View view) {
        return new ImageLoader();
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader();
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader loadUrl(String url) {
        return load(url);
    }

    /**
     * A picture of the app's own (a bitmap resource).
     */
    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public ImageLoader loadBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ImageLoader apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        // Called off the main thread, the whole call is reposted there, so the fields are read
        // later and the request should not be changed in between.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> into(view));
            return;
        }
        // A resource id wins over a bitmap given earlier: it is decoded and replaces the bitmap
        // field.
        if (resId != 0) {
            bitmap = BitmapFactory.decodeResource(view.getResources(), resId);
        }
        // A bitmap skips the placeholder and the url, but transforms and the circle crop still
        // apply.
        if (bitmap != null) {
            view.setImageDrawable(toDrawable(view, bitmap));
            return;
        }
        if (options.getPlaceholder() != 0) {
            view.setImageResource(options.getPlaceholder());
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        String source = url.startsWith("/") ? "file://" + url : url;
        UrlImageViewHelper.setUrlDrawable(view, source, options.getPlaceholder(),
                (imageView, loaded, loadedUrl, fromCache) -> {
                    // On failure the error picture replaces the placeholder; on success the helper
                    // has already set the bitmap, and it is redrawn through toDrawable only when
                    // the circle crop or transforms need it.
                    if (loaded == null && options.getError() != 0) {
                        imageView.setImageResource(options.getError());
                    } else if (loaded != null && (options.isCircle() || !options.getTransforms().isEmpty())) {
                        imageView.setImageDrawable(toDrawable(imageView, loaded));
                    }
                });
    }

    /**
     * Loads the url's picture and hands it to the target, on the main thread.
     */
    public void into(final DrawableImageTarget<Drawable> target) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> into(target));
            return;
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        // The target's view only carries the load: its drawable is saved here and put back in the
        // callback, so the loaded picture reaches only onResourceReady.
        ImageView view = target.getView();
        Drawable current = view.getDrawable();
        String source = url.startsWith("/") ? "file://" + url : url;
        UrlImageViewHelper.setUrlDrawable(view, source, 0,
                (imageView, loaded, loadedUrl, fromCache) -> {
                    imageView.setImageDrawable(current);
                    if (loaded != null) {
                        target.onResourceReady(toDrawable(imageView, loaded), null);
                    }
                });
    }

    /**
     * Transforms run in the order they were added, each on the previous result; a rounded drawable
     * is always made, circular only when the options ask for it.
     */
    private Drawable toDrawable(ImageView view, Bitmap source) {
        Bitmap result = source;
        for (ImageOptions.Transform transform : options.getTransforms()) {
            result = transform.transform(result);
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), result);
        drawable.setCircular(options.isCircle());
        return drawable;
    }
}
