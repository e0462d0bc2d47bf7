/*
 * Rounds the corners of a bitmap. transform draws a rounded rectangle the size of the source onto
 * a new ARGB_8888 bitmap, painting through a shader of the source, so the cut-off corners stay
 * transparent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the corners of a bitmap by a radius in pixels.
 */
public class RoundedCornersTransform implements ImageOptions.Transform {

    private final float radius;

    public RoundedCornersTransform(float radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels one to one onto the result. The rectangle never reaches
        // past the source's edges, so the CLAMP mode has no visible effect.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }
}
