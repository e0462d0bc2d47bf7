package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How ImageLoader shows a picture: the placeholder while it loads, a circle crop, and other
 * changes of the bitmap, applied in order.
 */
public class ImageOptions {

    /**
     * One change of a loaded bitmap.
     */
    public interface Transform {
        Bitmap transform(Bitmap source);
    }

    private int placeholder;
    private int error;
    private boolean circle;
    private final List<Transform> transforms = new ArrayList<>();

    public ImageOptions circle() {
        this.circle = true;
        return this;
    }

    /**
     * The picture shown when loading fails.
     */
    public ImageOptions error(int resId) {
        this.error = resId;
        return this;
    }

    public ImageOptions placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageOptions transforms(Transform... transforms) {
        Collections.addAll(this.transforms, transforms);
        return this;
    }

    public int getError() {
        return error;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public boolean isCircle() {
        return circle;
    }

    public List<Transform> getTransforms() {
        return transforms;
    }
}
