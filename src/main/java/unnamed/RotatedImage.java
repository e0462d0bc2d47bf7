package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A picture turned by a multiple of 90 degrees: its size and the matrix that draws it turned.
 */
public class RotatedImage {

    private Bitmap bitmap;
    private final int rotation;

    public RotatedImage(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = ((rotation % 360) + 360) % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSideways() {
        return rotation == 90 || rotation == 270;
    }

    public int getWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /**
     * Turns the picture about its centre and puts its top left corner at (0, 0).
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        return matrix;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
