/*
 * View drawn entirely in onDraw: a full ring as the track, the progress arc over it starting at
 * twelve o'clock, and a centred label. Each setter stores its value and calls invalidate, so the
 * next draw picks it up. One Paint and one RectF are reused on every draw, which is why the paint
 * style and stroke are reset before the text is drawn. Sizes are used as raw pixels.
 */
package com.vallenix.truman.ui.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100), and in its middle the
 * percentage (text type 0) or the given text (text type 1).
 */
public class RoundProgressBar extends View {

    public static final int TEXT_TYPE_PERCENT = 0;
    public static final int TEXT_TYPE_TEXT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.LTGRAY;
    private int cricleProgressColor = Color.GREEN;
    private int textColor = Color.GREEN;
    /**
     * Default text size and ring width in pixels, passed to Paint without density scaling.
     */
    private float textSize = 24;
    private float roundWidth = 4;
    private int progress;
    private int textType = TEXT_TYPE_PERCENT;
    private String text;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextType(int textType) {
        this.textType = textType;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        invalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to the 0 to 100 range: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is inset by half the stroke so the ring stays inside the view: for 100x80
        // with width 4, radius = 40 - 2 = 38, and the stroke's outer edge touches 40.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(cricleProgressColor);
        // A start of -90 degrees is the top, and the positive sweep runs clockwise: progress 25
        // sweeps 90 degrees to three o'clock. Dividing by 100f keeps fractions such as 33 → 118.8
        // degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);

        // In text mode a null text leaves the middle blank; percent mode always has a label.
        String label = textType == TEXT_TYPE_TEXT ? text : progress + "%";
        if (label != null) {
            paint.setStyle(Paint.Style.FILL);
            // Undoes the ring's stroke settings on the shared paint before the text is drawn.
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs on cy: ascent -22 and descent 6 put the baseline at cy + 8.
            canvas.drawText(label, cx, cy - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }
}
