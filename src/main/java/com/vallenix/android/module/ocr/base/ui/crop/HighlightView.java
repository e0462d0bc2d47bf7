package com.vallenix.android.module.ocr.base.ui.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import unnamed.RotatedImage;

/**
 * The crop frame over a picture: a rectangle in the turned picture's pixels, drawn as a bright
 * frame with the rest of the picture dimmed. It can be moved and its corners dragged, always
 * staying inside the picture and at least MIN_SIDE pixels wide and high.
 */
public class HighlightView {

    public static final float MIN_SIDE = 32f;

    private final ImageViewTouchBase view;
    private final RotatedImage image;
    private final RectF cropRect;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighlightView(ImageViewTouchBase view, RotatedImage image, RectF cropRect) {
        this.view = view;
        this.image = image;
        this.cropRect = new RectF(cropRect);
        dimPaint.setColor(0x88000000);
        framePaint.setColor(0xffffffff);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
    }

    /**
     * The frame in the turned picture's pixels, rounded.
     */
    public Rect getCropRect() {
        return new Rect(Math.round(cropRect.left), Math.round(cropRect.top), Math.round(cropRect.right),
                Math.round(cropRect.bottom));
    }

    /**
     * From the turned picture's pixels to view pixels.
     */
    Matrix imageToView() {
        Matrix unturn = new Matrix();
        image.getRotateMatrix().invert(unturn);
        Matrix matrix = new Matrix(view.getImageViewMatrix());
        matrix.preConcat(unturn);
        return matrix;
    }

    public RectF getDrawRect() {
        RectF drawRect = new RectF();
        imageToView().mapRect(drawRect, cropRect);
        return drawRect;
    }

    public void draw(Canvas canvas) {
        RectF drawRect = getDrawRect();
        Path outside = new Path();
        outside.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);
        outside.addRect(drawRect, Path.Direction.CCW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(drawRect, framePaint);
    }

    /**
     * Moves the frame, or one of its corners (edges: Gravity-like flags LEFT/TOP/RIGHT/BOTTOM), by
     * a distance in view pixels.
     */
    public void handleMotion(int edges, float dx, float dy) {
        Matrix toImage = new Matrix();
        imageToView().invert(toImage);
        float[] delta = {dx, dy};
        toImage.mapVectors(delta);
        float w = image.getWidth();
        float h = image.getHeight();
        if (edges == 0) {
            float moveX = Math.max(-cropRect.left, Math.min(w - cropRect.right, delta[0]));
            float moveY = Math.max(-cropRect.top, Math.min(h - cropRect.bottom, delta[1]));
            cropRect.offset(moveX, moveY);
        } else {
            if ((edges & EDGE_LEFT) != 0) {
                cropRect.left = Math.max(0, Math.min(cropRect.right - MIN_SIDE, cropRect.left + delta[0]));
            }
            if ((edges & EDGE_RIGHT) != 0) {
                cropRect.right = Math.min(w, Math.max(cropRect.left + MIN_SIDE, cropRect.right + delta[0]));
            }
            if ((edges & EDGE_TOP) != 0) {
                cropRect.top = Math.max(0, Math.min(cropRect.bottom - MIN_SIDE, cropRect.top + delta[1]));
            }
            if ((edges & EDGE_BOTTOM) != 0) {
                cropRect.bottom = Math.min(h, Math.max(cropRect.top + MIN_SIDE, cropRect.bottom + delta[1]));
            }
        }
        view.invalidate();
    }

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_TOP = 2;
    public static final int EDGE_RIGHT = 4;
    public static final int EDGE_BOTTOM = 8;

    /**
     * Which edges a touch at (x, y) in view pixels grabs (within slop of them), 0 for the inside
     * (a move), -1 for outside the frame.
     */
    public int hit(float x, float y, float slop) {
        RectF r = getDrawRect();
        if (x < r.left - slop || x > r.right + slop || y < r.top - slop || y > r.bottom + slop) {
            return -1;
        }
        int edges = 0;
        if (Math.abs(x - r.left) <= slop) {
            edges |= EDGE_LEFT;
        } else if (Math.abs(x - r.right) <= slop) {
            edges |= EDGE_RIGHT;
        }
        if (Math.abs(y - r.top) <= slop) {
            edges |= EDGE_TOP;
        } else if (Math.abs(y - r.bottom) <= slop) {
            edges |= EDGE_BOTTOM;
        }
        return edges;
    }
}
