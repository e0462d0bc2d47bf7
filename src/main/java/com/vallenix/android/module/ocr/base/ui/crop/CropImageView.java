/*
 * Draws each HighlightView over the image and lets the user drag them. On touch down, the first
 * HighlightView whose hit test gives a code of zero or more is grabbed. Each move then passes that
 * code and the finger's movement since the last event to its handleMotion. Lifting or cancelling
 * the touch lets it go.
 */
package com.vallenix.android.module.ocr.base.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture being cropped with its crop frames over it; a drag moves the first frame under the
 * finger, or the frame's edge or corner it starts on.
 */
public class CropImageView extends ImageViewTouchBase {

    public final List<HighlightView> highlightViews = new ArrayList<>();
    /**
     * The screen the crop is for.
     */
    public Context context;
    private HighlightView dragged;
    private int draggedEdges;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView highlightView : highlightViews) {
            highlightView.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit tolerance is 24 dp in pixels, for example 48 px at density 2.
        float slop = 24 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                for (HighlightView highlightView : highlightViews) {
                    int edges = highlightView.hit(event.getX(), event.getY(), slop);
                    if (edges >= 0) {
                        dragged = highlightView;
                        draggedEdges = edges;
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning false when no frame is hit declines the gesture, so this view gets no
                // move or up events for it.
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.handleMotion(draggedEdges, event.getX() - lastX, event.getY() - lastY);
                    // Saving the position after each step keeps every delta relative to the
                    // previous event, not to the touch down.
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void release() {
        // Drops the frames, so none are drawn or hit afterwards.
        highlightViews.clear();
        super.release();
    }
}
