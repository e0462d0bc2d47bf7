package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Where ImageLoader puts a loaded picture: an image view. A target may override
 * onResourceReady to size the view first, or setResource to show it otherwise.
 */
public class DrawableImageTarget<T extends Drawable> {

    private final ImageView view;

    public DrawableImageTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    protected void setResource(T resource) {
        view.setImageDrawable(resource);
    }

    public void onResourceReady(T resource, ResourceTransition<? super T> transition) {
        setResource(resource);
    }
}
