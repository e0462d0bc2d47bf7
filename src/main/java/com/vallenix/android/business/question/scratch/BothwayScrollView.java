/*
 * Shows a child larger than itself: the child is measured without limits, gestures with two or
 * more fingers are taken from the child and scroll the view by the shift of the fingers' mean
 * point, and each scroll is clamped to the child and reported to the listener.
 */
package com.vallenix.android.business.question.scratch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Scrolls its one child both ways: two fingers move the view over the child (one finger is left
 * to the child). The listener hears every scroll.
 */
public class BothwayScrollView extends FrameLayout {

    /**
     * Hears the view scroll; attach it to the view it listens to.
     */
    public abstract static class OnScrollListener {
        public abstract void onScrolled();

        public void attach(BothwayScrollView view) {
            view.scrollListener = this;
        }
    }

    private OnScrollListener scrollListener;
    private float lastX;
    private float lastY;

    public BothwayScrollView(Context context) {
        super(context);
    }

    public BothwayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child keeps its own size (it may be larger than this view).
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // UNSPECIFIED with no padding lets an exact or wrap-content size through unbounded, so the
        // child can outgrow this view; the parent's specs are ignored.
        child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, lp.width),
                getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, lp.height));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // FrameLayout measures its children through this method, so margins and used space are
        // dropped as well.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A second finger takes the gesture from the child; the focus is stored first so the first
        // move does not jump.
        if (event.getPointerCount() >= 2) {
            rememberFocus(event);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
            float x = focusX(event);
            float y = focusY(event);
            // The view moves against the fingers: a focus going from x 300 to 280 gives
            // scrollBy(20, …), showing more of the right side.
            scrollBy(Math.round(lastX - x), Math.round(lastY - y));
            lastX = x;
            lastY = y;
        } else {
            // Down, up and pointer changes re-anchor the focus, so lifting or adding a finger does
            // not make the mean point jump and scroll.
            rememberFocus(event);
        }
        return true;
    }

    private void rememberFocus(MotionEvent event) {
        lastX = focusX(event);
        lastY = focusY(event);
    }

    private static float focusX(MotionEvent event) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getX(i);
        }
        return sum / event.getPointerCount();
    }

    private static float focusY(MotionEvent event) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getY(i);
        }
        return sum / event.getPointerCount();
    }

    /**
     * Scrolls to the position, kept within the child.
     */
    public void scrollToPosition(int x, int y) {
        scrollTo(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Example: a child 1000 wide in a 400 wide view gives maxX 600, so 800 lands on 600 and
        // -50 on 0.
        int maxX = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
        int maxY = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }
    }
}
