package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the page dots of a pager in one colour: the current page's dot opaque, the others at the
 * given alpha.
 */
public class IndicatorPainter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int alpha;

    public IndicatorPainter(int alpha, int red, int green, int blue) {
        this.alpha = alpha;
        paint.setColor(Color.rgb(red, green, blue));
    }

    /**
     * Dots of 3dp radius, 6dp apart, centred in a box of width by height.
     */
    public void paint(Canvas canvas, int count, int current, int width, int height) {
        float radius = DimenUtils.dp2px(3);
        float step = 2 * radius + DimenUtils.dp2px(6);
        float x = (width - (count - 1) * step) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == current ? 255 : alpha);
            canvas.drawCircle(x + i * step, height / 2f, radius, paint);
        }
    }
}
