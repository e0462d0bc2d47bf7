/*
 * Draws a horizontally scrollable, smoothed line chart of DataPoint values with grid lines, x
 * labels, a gradient fill and point dots, and lets the user tap points. setData stores the data,
 * builds the whole curve Path once inside a PathMeasure, and creates a MarkerRenderer that reads
 * coordinates through a ChartDataProvider. It then requests layout and posts animateToIndex, which
 * animates itemDrawRatio up to 1. onDraw draws only that fraction of the path length and clips the
 * fill, dots and marker at the curve's current end x. On ACTION_UP, a tap near a point selects it
 * and notifies the listener and the renderer.
 */
package com.vallenix.android.module.jingpinban.overall.chart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ChartDataProvider;
import unnamed.CollectionUtils;
import unnamed.DisplayUtils;
import unnamed.MarkerRenderer;
import unnamed.R;

public class OverallChart extends View {
    private int curveColor = 0xFFFF6A53;
    private int axisLineColor = 0x0F636E92;
    private int nameColor = 0xFFC9CFDB;
    private float nameSize = DisplayUtils.dp(12);
    private float itemTextSize = DisplayUtils.dp(12);
    private int xAxisMargin = DisplayUtils.dp(15);
    private int xAxisItemWidth = DisplayUtils.dp(40);
    private float lineSmoothness = 0.2f;
    /**
     * Pixels per value unit; a value v is drawn at y = yUnit * (maxValue - v), so maxValue sits at
     * the top edge.
     */
    private float yUnit = DisplayUtils.dp(2);
    private float yLineWidth = DisplayUtils.dp(1);
    private List<DataPoint> points;
    private List<Integer> yLines;
    private MarkerRenderer markerRenderer;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default range used until setData; the view height is (maxValue - minValue) * yUnit, e.g. 120
     * * dp(2) = dp(240).
     */
    private int minValue = -10;
    private int maxValue = 110;
    /**
     * -1 means no point is selected.
     */
    private int selectedIndex = -1;
    /**
     * Fraction of the curve's path length currently drawn, from 0 to 1, driven by the reveal
     * animator.
     */
    private float itemDrawRatio = 0.5f;
    private Path curvePath = new Path();
    /**
     * Reused output array for PathMeasure.getPosTan; index 0 receives the x of the point at the
     * requested length.
     */
    private float[] posTan = new float[2];
    private BlurMaskFilter blurFilter = new BlurMaskFilter(DisplayUtils.dp(6), BlurMaskFilter.Blur.NORMAL);
    private BlurMaskFilter outerBlurFilter = new BlurMaskFilter(DisplayUtils.dp(10), BlurMaskFilter.Blur.OUTER);
    private PathMeasure pathMeasure;
    private ItemClickListener itemClickListener;

    public OverallChart(Context context) {
        super(context);
        init(context, null, 0);
    }

    public OverallChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OverallChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void setData(List<DataPoint> points,
                        List<Integer> yLines,
                        int minValue,
                        int maxValue,
                        int selectedIndex,
                        long animationDuration) {
        // The old renderer is released before being replaced on each data change.
        if (markerRenderer != null) {
            markerRenderer.release();
        }
        this.points = points;
        this.yLines = yLines;
        this.minValue = minValue;
        this.maxValue = maxValue;

        // The provider reads the fields through getItemX and getItemY, so points, minValue and
        // maxValue must be assigned before the path is built below.
        ChartDataProvider provider = new ChartDataProvider() {
            @Override
            public float getX(int i) {
                return getItemX(i);
            }

            @Override
            public float getY(int i) {
                return getItemY(i);
            }

            @Override
            public String getLabel(int i) {
                return points.get(i).tip;
            }

            @Override
            public boolean hasItem(int i) {
                return points != null && points.size() > i;
            }
        };
        // The full curve is built once per data set; onDraw only cuts segments from this measure.
        pathMeasure = new PathMeasure(buildCurvePath(points, lineSmoothness, provider), false);
        // The renderer receives one sixth of the plotted height and the curveColor and
        // itemTextSize current at this call; a later applyStyle does not reach it until setData
        // runs again.
        markerRenderer = new MarkerRenderer(
                paint,
                provider,
                curveColor,
                yUnit * (maxValue - minValue) / 6,
                itemTextSize);
        // Zero hides the new curve until the animation starts.
        itemDrawRatio = 0;

        requestLayout();
        // Posted so it runs after the layout pass requested above, because animateToIndex reads
        // the measured width.
        post(() -> animateToIndex(selectedIndex, animationDuration));
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void animateToIndex(int selectedIndex, long animationDuration) {
        HorizontalScrollView horizontalScrollView = null;
        // Inside a HorizontalScrollView the chart jumps to its right end, and the reveal starts
        // near the part already off screen to the left, so the visible part animates in. Example:
        // chart width 2000 and scroll width 1000 give margin 1000 and a start ratio of 0.5.
        if (getParent() instanceof HorizontalScrollView) {
            horizontalScrollView = (HorizontalScrollView) getParent();
            int overallWidth = getWidth();
            horizontalScrollView.scrollTo(overallWidth, 0);
            int scrollViewWidth = horizontalScrollView.getWidth();
            float margin = overallWidth - scrollViewWidth;
            itemDrawRatio = Math.max(0, margin * 1.0f / overallWidth);
            float length = pathMeasure.getLength();
            float offset = itemDrawRatio * length;
            pathMeasure.getPosTan(offset, posTan, null);
            // step back by half a screen until the drawn curve ends inside the visible area
            while (posTan[0] > margin && itemDrawRatio > 0) {
                itemDrawRatio -= scrollViewWidth / 2f / overallWidth;
                offset = itemDrawRatio * length;
                pathMeasure.getPosTan(offset, posTan, null);
            }
            // The loop can overshoot below zero.
            itemDrawRatio = Math.max(0, itemDrawRatio);
        }
        this.selectedIndex = selectedIndex;
        // A custom Property lets ObjectAnimator drive the private field without a setter method;
        // each set calls postInvalidate, so every frame redraws.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                this,
                new Property<OverallChart, Float>(Float.class, "itemDrawRatio") {
                    @Override
                    public Float get(OverallChart drawView) {
                        return drawView.itemDrawRatio;
                    }

                    @Override
                    public void set(OverallChart drawView, Float value) {
                        drawView.itemDrawRatio = value;
                        drawView.postInvalidate();
                    }
                },
                itemDrawRatio, 1);
        animator.setDuration(animationDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The marker for the selected index appears only once the reveal has finished.
                markerRenderer.onItemSelected(selectedIndex, OverallChart.this);
            }
        });
        animator.start();
    }

    public void setOnItemClicked(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void applyStyle(@StyleRes int style) {
        applyAttributes(getContext().obtainStyledAttributes(style, R.styleable.OverallChart), true);
    }

    private void applyAttributes(TypedArray attributes, boolean recycle) {
        // Each attribute falls back to the current field value, so a style only overrides the
        // attributes it defines.
        curveColor = attributes.getColor(R.styleable.OverallChart_curveColor, curveColor);
        axisLineColor = attributes.getColor(R.styleable.OverallChart_axisLineColor, axisLineColor);
        nameColor = attributes.getColor(R.styleable.OverallChart_nameColor, nameColor);
        nameSize = attributes.getDimension(R.styleable.OverallChart_nameSize, nameSize);
        itemTextSize = attributes.getDimension(R.styleable.OverallChart_itemTextSize, itemTextSize);
        xAxisMargin = attributes.getDimensionPixelSize(R.styleable.OverallChart_xAxisMargin, xAxisMargin);
        xAxisItemWidth = attributes.getDimensionPixelSize(R.styleable.OverallChart_xAxisItemWidth, xAxisItemWidth);
        lineSmoothness = attributes.getFloat(R.styleable.OverallChart_lineSmoothness, lineSmoothness);
        yUnit = attributes.getDimension(R.styleable.OverallChart_yUnit, yUnit);
        yLineWidth = attributes.getDimension(R.styleable.OverallChart_yLineWidth, yLineWidth);
        if (recycle) {
            attributes.recycle();
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            applyAttributes(
                    context.obtainStyledAttributes(
                            attrs,
                            R.styleable.OverallChart,
                            defStyle,
                            0),
                    true);
        }
        // In the layout editor, 30 random points between 20 and 100 are shown, labelled on even
        // indices, with grid lines at 20, 60 and 100 and point 18 selected.
        if (isInEditMode()) {
            setData(new ArrayList<DataPoint>() {{
                        for (int i = 0; i < 30; i++) {
                            DataPoint point = new DataPoint();
                            if (i % 2 == 0) {
                                point.label = String.format("04/%02d", i);
                            }
                            point.value = 20f + new Random().nextFloat() * 80f;
                            add(point);
                        }
                    }},
                    new ArrayList<Integer>() {{
                        add(20);
                        add(60);
                        add(100);
                    }},
                    -10,
                    110,
                    18,
                    1500);
        }
        // Being clickable makes super.onTouchEvent accept ACTION_DOWN, so the ACTION_UP that
        // selects points reaches this view.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without data, the view falls back to default measuring.
        if (CollectionUtils.isEmpty(points)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width;
        int height;
        // Content width is both margins plus one item width per gap, e.g. 30 points give dp(30 +
        // 29 * 40) = dp(1190); a wider spec wins.
        width = Math.max(xAxisMargin * 2 + (points.size() - 1) * xAxisItemWidth,
                MeasureSpec.getSize(widthMeasureSpec));
        // The height ignores heightMeasureSpec and follows the value range.
        height = (int) ((maxValue - minValue) * yUnit);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CollectionUtils.isEmpty(points)) {
            return;
        }
        // Grid lines and labels are drawn in full, whatever the reveal progress.
        drawYLines(canvas, getWidth());
        drawXLabels(canvas);
        if (pathMeasure == null) {
            return;
        }
        curvePath.reset();

        // Only the revealed fraction is copied into curvePath; getSegment returns false when there
        // is nothing to draw, which skips the curve, fill, dots and marker.
        float length = pathMeasure.getLength() * itemDrawRatio;
        if (pathMeasure.getSegment(0, length, curvePath, true)) {
            drawCurve(canvas);
            pathMeasure.getPosTan(length, posTan, null);
            // The fill comes after drawCurve because drawCurveFill appends closing lines to
            // curvePath.
            drawCurveFill(canvas, curvePath, posTan[0]);
            drawPoints(canvas, posTan[0]);
            markerRenderer.draw(canvas, posTan[0]);
        }
    }

    private void drawCurve(Canvas canvas) {
        paint.reset();
        paint.setStrokeWidth(DisplayUtils.dp(2));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(curveColor);
        canvas.drawPath(curvePath, paint);

        canvas.save();
        // A shifted, blurred, semi-transparent copy of the stroke draws a shadow 4dp below the
        // curve; restore undoes the shift.
        canvas.translate(0, DisplayUtils.dp(4));
        paint.setColor(Color.argb(150, Color.red(curveColor), Color.green(curveColor), Color.blue(curveColor)));
        paint.setMaskFilter(blurFilter);
        canvas.drawPath(curvePath, paint);
        paint.setMaskFilter(null);
        canvas.restore();
    }

    private void drawXLabels(Canvas canvas) {
        paint.reset();
        paint.setColor(nameColor);
        paint.setTextSize(nameSize);
        for (int i = 0; i < points.size(); i++) {
            String name = points.get(i).label;
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            float width = paint.measureText(name);
            // Each label is centered on its point's x, with its baseline one value unit above the
            // bottom edge.
            canvas.drawText(name,
                    xAxisMargin + xAxisItemWidth * i - width / 2,
                    yUnit * (maxValue - minValue - 1),
                    paint);
        }
    }

    private void drawYLines(Canvas canvas, int width) {
        paint.reset();
        paint.setColor(axisLineColor);
        for (Integer value : yLines) {
            // Each grid line is a band yLineWidth thick, centered on that value's y.
            float startY = yUnit * (maxValue - value) - yLineWidth / 2;
            float endY = yUnit * (maxValue - value) + yLineWidth / 2;
            canvas.drawRect(0, startY, width, endY, paint);
        }
    }

    private void drawCurveFill(Canvas canvas, Path path, float x) {
        // The region is closed down to the y of value 0 and back to the first point's x, so it
        // lies between the curve and the zero line. With range -10..110 and dp(2) units, that line
        // is dp(220), dp(20) above the bottom.
        path.lineTo(x, maxValue * yUnit);
        path.lineTo(xAxisMargin, maxValue * yUnit);
        path.close();
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        // Vertical gradient from the curve color at alpha 20 at the top to transparent 15dp above
        // the bottom.
        paint.setShader(new LinearGradient(0,
                0,
                0,
                yUnit * (maxValue - minValue) - DisplayUtils.dp(15),
                Color.argb(20, Color.red(curveColor), Color.green(curveColor), Color.blue(curveColor)),
                0,
                Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
    }

    private void drawPoints(Canvas canvas, float x) {
        paint.reset();
        paint.setStrokeWidth(DisplayUtils.dp(2));
        paint.setStyle(Paint.Style.FILL);
        // This finds the highest grid value, or minValue if there is none, where the selection
        // guide line starts.
        int max = minValue;
        for (Integer value : yLines) {
            max = Math.max(max, value);
        }
        for (int i = 0; i < points.size(); i++) {
            // Point x grows with the index, so the first point past the revealed end x stops the
            // loop.
            if (getItemX(i) > x) {
                break;
            }
            // The selected point gets a faint vertical guide from the top grid line to 15dp above
            // the bottom, plus a white disc, an outer glow and a colored dot. Other points get a
            // colored dot with a white center.
            if (i == selectedIndex) {
                paint.setColor(Color.argb(28, Color.red(curveColor), Color.green(curveColor), Color.blue(curveColor)));
                paint.setStrokeWidth(2);
                canvas.drawLine(
                        getItemX(i) - 1,
                        yUnit * (maxValue - max),
                        getItemX(i) + 1,
                        yUnit * (maxValue - minValue) - DisplayUtils.dp(15),
                        paint);
                paint.setStrokeWidth(DisplayUtils.dp(2));

                paint.setColor(Color.WHITE);
                canvas.drawCircle(getItemX(i), getItemY(i), DisplayUtils.dp(8), paint);
                paint.setColor(Color.argb(100, Color.red(curveColor), Color.green(curveColor), Color.blue(curveColor)));
                paint.setStyle(Paint.Style.FILL);
                paint.setMaskFilter(outerBlurFilter);
                canvas.drawCircle(getItemX(i), getItemY(i), DisplayUtils.dp(8), paint);
                paint.setMaskFilter(null);
                paint.setColor(curveColor);
                canvas.drawCircle(getItemX(i), getItemY(i), DisplayUtils.dp(6), paint);
            } else {
                paint.setStrokeWidth(DisplayUtils.dp(2));
                paint.setColor(curveColor);
                canvas.drawCircle(getItemX(i), getItemY(i), DisplayUtils.dp(4), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(getItemX(i), getItemY(i), DisplayUtils.dp(2), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Truncation can land one slot left of the nearest point, so the next index is also
            // tried. Example with margin dp(15) and width dp(40): a tap at dp(165) gives 3.75, so
            // index 3. Point 3 at dp(135) is too far, while point 4 at dp(175) is within dp(13.3).
            int possibleIndex = (int) ((event.getX() - xAxisMargin) / xAxisItemWidth);
            if (isTouchingItem(possibleIndex, event)) {
                selectedIndex = possibleIndex;
                notifyItemClicked(selectedIndex, event.getX(), event.getY());
            } else if (isTouchingItem(possibleIndex + 1, event)) {
                selectedIndex = possibleIndex + 1;
                notifyItemClicked(selectedIndex, event.getX(), event.getY());
            }
        }
        // Calling super keeps the normal click behavior whether or not a point was hit.
        return super.onTouchEvent(event);
    }

    private boolean isTouchingItem(int index, MotionEvent event) {
        if (CollectionUtils.isEmpty(points) || index >= points.size() || index < 0) {
            return false;
        }
        // A point is hit inside a square of half-side xAxisItemWidth / 3 around it, in both x and
        // y.
        float itemClickDistance = xAxisItemWidth / 3f;
        RectF pointBound = new RectF(
                getItemX(index) - itemClickDistance,
                getItemY(index) - itemClickDistance,
                getItemX(index) + itemClickDistance,
                getItemY(index) + itemClickDistance);
        return pointBound.contains(event.getX(), event.getY());
    }

    private void notifyItemClicked(int index, float x, float y) {
        // Redraws so the selected style moves to the new index.
        postInvalidate();
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(points.get(index), index, x, y);
        }
        if (markerRenderer != null) {
            markerRenderer.onItemSelected(index, this);
        }
    }

    private float getItemY(int index) {
        // Example: value 50 with maxValue 110 and yUnit dp(2) gives y = dp(120).
        return yUnit * (maxValue - points.get(index).value);
    }

    private float getItemX(int index) {
        return xAxisMargin + xAxisItemWidth * index;
    }

    // smoothed cubic curve through all points
    private static Path buildCurvePath(List<DataPoint> points,
                                       float lineSmoothness,
                                       ChartDataProvider provider) {
        // For each point after the first, this adds a cubic from the previous point. Its first
        // control point moves from the previous point along (current − point before previous), and
        // its second moves back from the current point along (next − previous), both scaled by
        // lineSmoothness. With smoothness 0.2 and x of 0, 40, 80, the segment from 40 to 80 gets
        // control x values 56 and 72.
        Path path = new Path();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        final int size = points.size();
        float nextControlX;
        float nextControlY;
        float controlX1 = Float.NaN;
        float controlX2 = Float.NaN;
        float controlY1 = Float.NaN;
        float controlY2 = Float.NaN;
        float pointX = Float.NaN;
        float pointY = Float.NaN;
        for (int i = 0; i < size; i++) {
            // These NaN checks seed the window only on the first pass; later passes carry values
            // over through the shifts at the loop's end.
            if (Float.isNaN(pointX)) {
                pointX = provider.getX(i);
                pointY = provider.getY(i);
            }

            if (Float.isNaN(controlX1)) {
                if (i > 0) {
                    controlX1 = provider.getX(i - 1);
                    controlY1 = provider.getY(i - 1);
                } else {
                    controlX1 = pointX;
                    controlY1 = pointY;
                }
            }

            if (Float.isNaN(controlX2)) {
                if (i > 1) {
                    controlX2 = provider.getX(i - 2);
                    controlY2 = provider.getY(i - 2);
                } else {
                    controlX2 = controlX1;
                    controlY2 = controlY1;
                }
            }

            // The last point uses itself as its next, which flattens the curve's end tangent.
            if (i < size - 1) {
                nextControlX = provider.getX(i + 1);
                nextControlY = provider.getY(i + 1);
            } else {
                nextControlX = pointX;
                nextControlY = pointY;
            }

            if (i == 0) {
                path.moveTo(pointX, pointY);
            } else {
                path.cubicTo(controlX1 + lineSmoothness * (pointX - controlX2),
                        controlY1 + lineSmoothness * (pointY - controlY2),
                        pointX - lineSmoothness * (nextControlX - controlX1),
                        pointY - lineSmoothness * (nextControlY - controlY1),
                        pointX, pointY);
            }

            // This slides the window: current becomes previous, previous becomes the one before,
            // and next becomes current.
            controlX2 = controlX1;
            controlX1 = pointX;
            controlY2 = controlY1;
            controlY1 = pointY;
            pointX = nextControlX;
            pointY = nextControlY;
        }
        return path;
    }

    public interface ItemClickListener {
        void onItemClicked(DataPoint point, int index, float x, float y);
    }

    /**
     * value uses the same units as minValue and maxValue; label is drawn under the x axis when
     * non-empty; tip is the text the MarkerRenderer gets through getLabel.
     */
    public static class DataPoint {
        public float value;
        public String label;
        public String tip;
    }
}
