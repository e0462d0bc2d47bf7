package unnamed;

import android.graphics.Bitmap;

/**
 * Crops a bitmap to the largest centred square.
 */
public class CenterCropTransform implements ImageOptions.Transform {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
    }
}
