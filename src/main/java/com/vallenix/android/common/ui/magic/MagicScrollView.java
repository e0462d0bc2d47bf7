package com.vallenix.android.common.ui.magic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Magic;

/**
 * The app's scroll view. Each magic added to it plays once, when its view first comes into the
 * visible part (after a layout or a scroll).
 */
public class MagicScrollView extends ScrollView {

    private final List<Magic> magics = new ArrayList<Magic>();

    public MagicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public void addMagic(Magic magic) {
        magics.add(magic);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        playVisibleMagics();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        playVisibleMagics();
    }

    private void playVisibleMagics() {
        if (getHeight() == 0) {
            return;
        }
        Iterator<Magic> iterator = magics.iterator();
        while (iterator.hasNext()) {
            Magic magic = iterator.next();
            View target = magic.getTarget();
            if (target.getVisibility() != VISIBLE || target.getHeight() == 0) {
                continue;
            }
            int top = topInContent(target);
            if (top < getScrollY() + getHeight() && top + target.getHeight() > getScrollY()) {
                iterator.remove();
                magic.play();
            }
        }
    }

    /**
     * The view's top in the scrolled content; the view must lie inside this scroll view.
     */
    private int topInContent(View view) {
        int top = 0;
        for (View current = view; current != this && current != null;
                current = current.getParent() instanceof View ? (View) current.getParent() : null) {
            top += current.getTop();
        }
        return top;
    }
}
