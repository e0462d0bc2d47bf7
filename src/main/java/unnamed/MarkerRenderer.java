package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

/**
 * Draws the marker of a chart's selected item: its label in a bubble of the curve's colour above
 * the item, once the drawn curve has reached it.
 */
public class MarkerRenderer {

    private final Paint paint;
    private final ChartDataProvider provider;
    private final int color;
    private final float height;
    private final float textSize;
    private int selectedIndex = -1;
    private View view;

    public MarkerRenderer(Paint paint, ChartDataProvider provider, int color, float height, float textSize) {
        this.paint = paint;
        this.provider = provider;
        this.color = color;
        this.height = height;
        this.textSize = textSize;
    }

    public void onItemSelected(int index, View view) {
        this.selectedIndex = index;
        this.view = view;
        view.postInvalidate();
    }

    /**
     * drawnX is how far the curve is drawn; an item beyond it gets no marker yet.
     */
    public void draw(Canvas canvas, float drawnX) {
        if (!provider.hasItem(selectedIndex) || provider.getX(selectedIndex) > drawnX) {
            return;
        }
        String label = provider.getLabel(selectedIndex);
        if (TextUtils.isEmpty(label)) {
            return;
        }
        float x = provider.getX(selectedIndex);
        float y = provider.getY(selectedIndex);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        float padding = textSize / 2;
        float width = paint.measureText(label) + padding * 2;
        float bubbleHeight = Math.min(height / 2, textSize + padding * 2);
        float arrow = padding / 2;
        RectF bubble = new RectF(x - width / 2, y - padding - arrow - bubbleHeight, x + width / 2, y - padding - arrow);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bubble, bubbleHeight / 2, bubbleHeight / 2, paint);
        Path tip = new Path();
        tip.moveTo(x - arrow, bubble.bottom);
        tip.lineTo(x + arrow, bubble.bottom);
        tip.lineTo(x, bubble.bottom + arrow);
        tip.close();
        canvas.drawPath(tip, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(label, bubble.left + padding,
                bubble.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
    }

    /**
     * Forgets the selection; the chart no longer draws a marker.
     */
    public void release() {
        selectedIndex = -1;
        view = null;
    }
}
