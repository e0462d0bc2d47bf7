/*
 * Draws a pie from PieData slices: render stores the slices and the start angle and asks for a
 * redraw. onDraw turns each percentage into a sweep and lays the slices one after another from the
 * start angle. The radius is shrunk so a selected slice, pushed outward along its middle angle,
 * still fits inside the padded area.
 */
package com.vallenix.android.uni.feature.homework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.xclcharts.chart.PieData;

/**
 * A pie of slices given in percent, drawn clockwise from a start angle (degrees, 0 = three
 * o'clock). A selected slice stands out from the centre and carries its label.
 */
public class PieChartView extends View {
    /**
     * How far a selected slice moves out, as a share of the radius.
     */
    private static final float SELECTED_OFFSET_RATIO = 0.08f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ArrayList<PieData> slices = new ArrayList<PieData>();
    private double initAngle;

    public PieChartView(Context context) {
        super(context);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        slicePaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void render(ArrayList<PieData> pieDatas, double initAngle) {
        // Null becomes an empty list; any other list is kept as given, so later changes to it show
        // on the next draw.
        this.slices = pieDatas == null ? new ArrayList<PieData>() : pieDatas;
        this.initAngle = initAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A 200 by 200 content area gives 100 / 1.08, about 92.6, leaving room for the pushed-out
        // slice.
        float radius = Math.min(width, height) / 2 / (1 + SELECTED_OFFSET_RATIO);
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float start = (float) initAngle;
        for (PieData slice : slices) {
            // Percent to degrees: 25 gives 90.
            float sweep = (float) (360 * slice.getPercentage() / 100);
            // This is the middle of the slice in radians; with y growing downward, cos and sin
            // point along it as drawArc sweeps, clockwise.
            double middle = Math.toRadians(start + sweep / 2);
            float dx = 0;
            float dy = 0;
            if (slice.getSelected()) {
                dx = (float) (Math.cos(middle) * radius * SELECTED_OFFSET_RATIO);
                dy = (float) (Math.sin(middle) * radius * SELECTED_OFFSET_RATIO);
            }
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            slicePaint.setColor(slice.getSliceColor());
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            if (slice.getSelected() && slice.getLabel() != null) {
                float lx = (float) (cx + dx + Math.cos(middle) * radius * 0.6);
                float ly = (float) (cy + dy + Math.sin(middle) * radius * 0.6);
                // Shifting by half of ascent plus descent centres the text on the point 0.6 of a
                // radius out.
                canvas.drawText(slice.getLabel(), lx, ly - (labelPaint.ascent() + labelPaint.descent()) / 2,
                        labelPaint);
            }
            start += sweep;
        }
    }
}
