/*
 * Adds a right-hand text item to the back bar, plus a delegate that can take over the left click
 * and hears the right click. The layout and the right-item id are supplied through BackBar's
 * hooks, so the inherited initViews finds the right item in this bar's own layout.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.R;

/**
 * A back bar with a text item on the right, such as "done" or "next".
 */
public class BackAndFinishBar extends BackBar {

    /**
     * Null until setDelegate is called; with no delegate, the left click goes back and the right
     * click does nothing.
     */
    private BackAndFinishBarDelegate delegate;

    public BackAndFinishBar(Context context) {
        super(context);
    }

    public BackAndFinishBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackAndFinishBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int layoutId() {
        return R.layout.view_back_and_finish_bar;
    }

    @Override
    protected int getRightId() {
        return R.id.checked_right_view;
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setDelegate(BackAndFinishBarDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onLeftClick() {
        // Without a delegate, or when the delegate returns false, the bar falls back to BackBar's
        // back action.
        if (delegate == null || !delegate.onLeftClick()) {
            super.onLeftClick();
        }
    }

    @Override
    protected void onRightClick() {
        // The right click has no default action, so with no delegate a tap is ignored.
        if (delegate != null) {
            delegate.onRightClick();
        }
    }

    /**
     * Abstract, but with empty defaults, so a subclass overrides only the clicks it needs.
     */
    public abstract static class BackAndFinishBarDelegate {
        /**
         * Returns true when it took the click, so the bar doesn't go back.
         */
        public boolean onLeftClick() {
            return false;
        }

        public void onRightClick() {
        }
    }
}
