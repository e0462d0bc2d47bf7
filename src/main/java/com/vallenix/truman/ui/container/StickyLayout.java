/*
 * measureHeader lazily finds the header and records its laid-out height once, and every touch path
 * calls it first, so nothing moves before the first layout. onInterceptTouchEvent takes over a
 * vertical drag only when the header can still fold or, with the listener's consent, unfold;
 * onTouchEvent then resizes the header by each move's delta. On release smoothSetHeaderHeight
 * animates to a snap target. setHeaderHeight is the one place that clamps the height, writes the
 * layout params and fires the dismiss and show listeners.
 */
package com.vallenix.truman.ui.container;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallenix.android.uni.R;

/**
 * A column whose header (the child sticky_header) folds away as the content below is dragged
 * up, and unfolds when the content is dragged down while it is at its top (the
 * OnGiveUpTouchEventListener tells). On release the header snaps fully open or shut. The
 * listeners hear when the header is gone and when it shows again.
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }

    public interface OnHeaderDismissListener {
        void doOnHeaderDismiss();
    }

    public interface OnHeaderShowListener {
        void doOnHeaderShow();
    }

    private static final long SNAP_DURATION = 300;

    private View header;
    /**
     * Full height of the header, captured once; 0 means not measured yet, and touch handling is
     * skipped until then.
     */
    private int mOriginalHeaderHeight;
    /**
     * Current height, kept between 0 and mOriginalHeaderHeight by setHeaderHeight.
     */
    private int headerHeight;
    /**
     * Minimum vertical travel before a move counts as a drag, scaled for the screen density.
     */
    private final int touchSlop;
    /**
     * Y of the last handled event; onTouchEvent resizes by the difference from it, so it is reset
     * whenever interception starts.
     */
    private float lastY;
    private float downX;
    private float downY;
    private ValueAnimator animator;

    private OnGiveUpTouchEventListener giveUpTouchEventListener;
    private OnHeaderDismissListener headerDismissListener;
    private OnHeaderShowListener headerShowListener;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        giveUpTouchEventListener = listener;
    }

    public void setOnHeaderDismissListener(OnHeaderDismissListener listener) {
        headerDismissListener = listener;
    }

    public void setOnHeaderShowListener(OnHeaderShowListener listener) {
        headerShowListener = listener;
    }

    public int getHeaderHeight() {
        measureHeader();
        return headerHeight;
    }

    public int getmOriginalHeaderHeight() {
        measureHeader();
        return mOriginalHeaderHeight;
    }

    /**
     * Takes the header's full height the first time it is laid out.
     */
    private void measureHeader() {
        if (header == null) {
            header = findViewById(R.id.sticky_header);
        }
        // The header reports 0 before layout, so the capture waits for a real height and then
        // never runs again, even if the header later changes size.
        if (header != null && mOriginalHeaderHeight == 0 && header.getHeight() > 0) {
            mOriginalHeaderHeight = header.getHeight();
            headerHeight = mOriginalHeaderHeight;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        measureHeader();
        if (header == null || mOriginalHeaderHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running snap so the finger and the animation don't both set
                // the height.
                if (animator != null) {
                    animator.cancel();
                }
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                float dx = event.getX() - downX;
                // Moves within the slop and mostly sideways moves stay with the children: with a
                // slop of 16, dy -10 is ignored, and so is dy -30 with dx 40.
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                // Upward drag while some header remains: take the gesture to fold it.
                if (dy < 0 && headerHeight > 0) {
                    lastY = event.getY();
                    return true;
                }
                // Downward drag unfolds a partly hidden header only when the listener says the
                // content is at its top.
                if (dy > 0 && headerHeight < mOriginalHeaderHeight && giveUpTouchEventListener != null
                        && giveUpTouchEventListener.giveUpTouchEvent(event)) {
                    lastY = event.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        measureHeader();
        if (header == null || mOriginalHeaderHeight == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's movement since lastY; setHeaderHeight clamps, so overshoot
                // past 0 or past the full height is dropped.
                setHeaderHeight(headerHeight + (int) (event.getY() - lastY));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens only when more than half remains: with 200 px full, 120 gives 240 > 200
                // and opens, while 100 gives 200 and closes.
                int target = headerHeight * 2 > mOriginalHeaderHeight ? mOriginalHeaderHeight : 0;
                smoothSetHeaderHeight(headerHeight, target, SNAP_DURATION);
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the header's height from one value to another over the given milliseconds.
     */
    public void smoothSetHeaderHeight(int from, int to, long duration) {
        measureHeader();
        // Cancels a previous animation so two don't write the height at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setHeaderHeight(int height) {
        if (header == null) {
            return;
        }
        // Clamps to 0..full; while the full height is still 0 before measurement, any value
        // becomes 0.
        height = Math.max(0, Math.min(mOriginalHeaderHeight, height));
        int old = headerHeight;
        headerHeight = height;
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
        // Listeners fire only on crossing zero, so repeated moves that stay at 0, or stay above
        // it, are silent.
        if (old > 0 && height == 0 && headerDismissListener != null) {
            headerDismissListener.doOnHeaderDismiss();
        } else if (old == 0 && height > 0 && headerShowListener != null) {
            headerShowListener.doOnHeaderShow();
        }
    }
}
