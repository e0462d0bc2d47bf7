package com.vallenix.android.module.ocr.base.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.RotatedImage;

/**
 * Shows a turned picture fitted into the view (the base matrix) and zoomed or moved on top of
 * that (the zoom matrix, scale 1 when not zoomed). A picture it lets go of goes to the recycler.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    /**
     * Takes the pictures the view lets go of.
     */
    public interface Recycler {
        void recycle(Bitmap b);
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix zoomMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    protected RotatedImage image;
    private Recycler recycler;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    /**
     * Shows the picture fitted to the view; resetZoom also drops any zoom.
     */
    public void setImageRotateBitmapResetBase(RotatedImage newImage, boolean resetZoom) {
        Bitmap old = image == null ? null : image.getBitmap();
        image = newImage;
        super.setImageBitmap(newImage == null ? null : newImage.getBitmap());
        if (old != null && recycler != null && (newImage == null || old != newImage.getBitmap())) {
            recycler.recycle(old);
        }
        if (resetZoom) {
            zoomMatrix.reset();
        }
        updateBaseMatrix();
        applyMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && image != null) {
            updateBaseMatrix();
            applyMatrix();
        }
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        if (image == null || image.getBitmap() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
        baseMatrix.set(image.getRotateMatrix());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - image.getWidth() * scale) / 2f, (getHeight() - image.getHeight() * scale) / 2f);
    }

    protected void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * From picture pixels (unturned) to view pixels.
     */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(zoomMatrix);
        return displayMatrix;
    }

    public float getScale() {
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the picture into the view again, without zoom.
     */
    public void fitToScreen() {
        zoomMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    /**
     * Lets go of the picture.
     */
    public void release() {
        setImageRotateBitmapResetBase(null, true);
    }
}
