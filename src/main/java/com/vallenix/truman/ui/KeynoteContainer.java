package com.vallenix.truman.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the keynote page (and the strokes drawn on it): as large as the space allows while
 * keeping the page's proportions, so what lies over the page lines up with it.
 */
public class KeynoteContainer extends FrameLayout {

    private int keynoteW;
    private int keynoteH;

    public KeynoteContainer(Context context) {
        super(context);
    }

    public KeynoteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeynoteContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The page's size (any unit: only the proportion counts).
     */
    public void setKeynoteWH(int w, int h) {
        if (w != keynoteW || h != keynoteH) {
            keynoteW = w;
            keynoteH = h;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keynoteW > 0 && keynoteH > 0) {
            int maxW = MeasureSpec.getSize(widthMeasureSpec);
            int maxH = MeasureSpec.getSize(heightMeasureSpec);
            int w = maxW;
            int h = (int) ((long) maxW * keynoteH / keynoteW);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && h > maxH) {
                h = maxH;
                w = (int) ((long) maxH * keynoteW / keynoteH);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
