package com.vallenix.android.question.common.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tree lines before a keypoint row: a node dot, a line up to the row above unless it is the
 * first, a line down unless it is the last row of its level, and a branch in for a child.
 */
public class TreeLevelIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;
    private boolean lastLevel;
    private boolean firstItem;
    private boolean child;
    private boolean lastItem;

    public TreeLevelIndicator(Context context) {
        this(context, null);
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFBDBDBD);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void update(int level, boolean isLastLevel, boolean isFirstItem, boolean isChild, boolean isLastItem) {
        this.level = level;
        this.lastLevel = isLastLevel;
        this.firstItem = isFirstItem;
        this.child = isChild;
        this.lastItem = isLastItem;
        invalidate();
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (!firstItem || child) {
            canvas.drawLine(x, 0, x, y, paint);
        }
        if (!lastItem) {
            canvas.drawLine(x, y, x, getHeight(), paint);
        }
        canvas.drawCircle(x, y, (lastLevel ? 3 : 5) * getResources().getDisplayMetrics().density, paint);
    }
}
