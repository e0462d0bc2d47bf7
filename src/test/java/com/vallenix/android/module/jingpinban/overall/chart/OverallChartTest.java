/*
 * Puts the score chart in a horizontal scroll view, gives it 30 points and checks its measured
 * size and its hit testing. A short tap near a point reports that point's index and value to the
 * click listener. A tap far from every point reports nothing.
 */
package com.vallenix.android.module.jingpinban.overall.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DisplayUtils;

/**
 * The score chart of a premium class: as wide as its points need, and a tap on a point selects
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverallChartTest {

    @Test
    public void aTapOnAPointSelectsIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalScrollView scroll = new HorizontalScrollView(screen);
        OverallChart chart = new OverallChart(screen);
        // Wrap-content width lets the chart take the full width its points need inside the scroll
        // view.
        scroll.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        screen.setContentView(scroll);

        List<OverallChart.DataPoint> points = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            OverallChart.DataPoint point = new OverallChart.DataPoint();
            // Values climb by 2 from 20, so point i has value 20 + 2i, and point 3 has 26.
            point.value = 20 + i * 2;
            point.label = String.format("04/%02d", i + 1);
            point.tip = point.value + "分";
            points.add(point);
        }
        List<int[]> clicked = new ArrayList<>();
        chart.setOnItemClicked((point, index, x, y) -> clicked.add(new int[]{index, (int) point.value}));
        chart.setData(points, Arrays.asList(20, 60, 100), -10, 110, 29, 0);
        // Idling the main looper runs pending work, so the chart has been measured before its
        // sizes are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Width is 15dp at each end plus 40dp for each of the 29 gaps between 30 points.
        assertEquals(DisplayUtils.dp(15) * 2 + 29 * DisplayUtils.dp(40), chart.getMeasuredWidth());
        // Height spans the range from -10 to 110: 120 units at 2dp each.
        assertEquals(120 * DisplayUtils.dp(2), chart.getMeasuredHeight());

        // point 3 (value 26) is at x = 15dp + 3 * 40dp, y = 2dp * (110 - 26)
        float x = DisplayUtils.dp(15) + 3 * DisplayUtils.dp(40);
        float y = DisplayUtils.dp(2) * (110 - 26);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 2px off and 50ms later, and still counts as a tap on the same point.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + 2, y - 2, 0));
        assertEquals(1, clicked.size());
        assertEquals(3, clicked.get(0)[0]);
        assertEquals(26, clicked.get(0)[1]);

        // far from any point: nothing
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, x, 1, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(1, clicked.size());
    }
}
