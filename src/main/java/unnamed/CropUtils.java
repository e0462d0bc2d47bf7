package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vallenix.android.module.ocr.base.ui.crop.CropImageView;
import com.vallenix.android.module.ocr.base.ui.crop.HighlightView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops pictures: the first frame over a picture, the picture inside a frame, and the crop kept
 * as a JPEG file in the app's cache.
 */
public final class CropUtils {

    private CropUtils() {
    }

    /**
     * A frame over the middle of the picture, 80% of its width and height.
     */
    public static HighlightView createHighlight(CropImageView view, RotatedImage image) {
        float w = image.getWidth();
        float h = image.getHeight();
        HighlightView highlightView = new HighlightView(view, image, new RectF(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f));
        view.highlightViews.add(highlightView);
        view.invalidate();
        return highlightView;
    }

    /**
     * The turned picture inside the frame; IllegalArgumentException for an empty frame.
     */
    public static Bitmap crop(HighlightView highlightView, RotatedImage image) {
        Rect rect = highlightView.getCropRect();
        if (rect.width() <= 0 || rect.height() <= 0 || image.getBitmap() == null) {
            throw new IllegalArgumentException("empty crop " + rect);
        }
        Bitmap result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Matrix matrix = image.getRotateMatrix();
        matrix.postTranslate(-rect.left, -rect.top);
        new Canvas(result).drawBitmap(image.getBitmap(), matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Null when the file cannot be written.
     */
    public static File saveToFile(Bitmap bitmap) {
        File file = new File(AppHolder.getApp().getCacheDir(), "pic_search_clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            com.vallenix.android.common.util.L.e(CropUtils.class, e);
            return null;
        }
    }
}
