package com.vallenix.android.business.question.scratch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.List;

/**
 * The canvas of a scratch pad: it draws the applied strokes after the last clearing, those the
 * callback reports visible, and the stroke being drawn.
 */
public class ScratchView extends View {

    /**
     * Where the view takes its strokes from; attach it to the view it feeds.
     */
    public abstract static class Callback {
        public abstract Paint getPaint();

        public abstract List<Path> getPaths();

        public abstract Path getCurrentPath();

        /**
         * How many strokes of getPaths are applied (the rest are undone).
         */
        public abstract int getNextStroke();

        public abstract List<Boolean> getStrokeVisibility();

        public void attach(ScratchView view) {
            view.callback = this;
            view.invalidate();
        }
    }

    private Callback callback;

    public ScratchView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (callback == null || callback.getPaths() == null) {
            return;
        }
        List<Path> paths = callback.getPaths();
        Paint paint = callback.getPaint();
        int applied = Math.min(callback.getNextStroke(), paths.size());
        int first = 0;
        for (int i = 0; i < applied; i++) {
            if (paths.get(i) == ScratchFragment.CLEAR_PATH) {
                first = i + 1;
            }
        }
        List<Boolean> visible = callback.getStrokeVisibility();
        for (int i = first; i < applied; i++) {
            if (i >= visible.size() || visible.get(i)) {
                canvas.drawPath(paths.get(i), paint);
            }
        }
        Path current = callback.getCurrentPath();
        if (current != null) {
            canvas.drawPath(current, paint);
        }
    }
}
