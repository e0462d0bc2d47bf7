package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * The drawable of a decoded SVGA animation (its frames are drawn by the SVGA library, which is
 * only stood in for here: nothing is drawn).
 */
public class SvgaDrawable extends Drawable {

    private final SVGAVideoEntity entity;

    public SvgaDrawable(SVGAVideoEntity entity) {
        this.entity = entity;
    }

    public SVGAVideoEntity getEntity() {
        return entity;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
