/*
 * Redraws on each page change of the attached pager and hands the painter the page count, the
 * current index and its own size. Nothing is drawn until a painter, a pager and the pager's
 * adapter are all present.
 */
package com.vallenix.android.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.IndicatorPainter;

/**
 * One dot per page of a pager, the current page's marked; the painter draws them.
 */
public class ViewPagerIndicator extends View {

    private ViewPager viewPager;
    private IndicatorPainter painter;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorPainter(IndicatorPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (painter != null && viewPager != null && viewPager.getAdapter() != null) {
            // Count and current item are read at draw time, so an adapter whose count changes
            // shows the new number on the next redraw.
            painter.paint(canvas, viewPager.getAdapter().getCount(), viewPager.getCurrentItem(), getWidth(), getHeight());
        }
    }
}
