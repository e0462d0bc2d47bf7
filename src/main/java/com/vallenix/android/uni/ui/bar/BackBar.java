/*
 * Gives the title bar a back action on its left item, and a right item found by an overridable id,
 * so subclasses can change both the layout and which view counts as the right item.
 */
package com.vallenix.android.uni.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.common.ui.bar.TitleBar;
import com.vallenix.android.uni.R;

/**
 * A top bar whose left item goes back, as the back key does.
 */
public class BackBar extends TitleBar {

    public BackBar(Context context) {
        super(context);
    }

    public BackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int layoutId() {
        return R.layout.view_back_bar;
    }

    /**
     * Not an override of TitleBar; a subclass whose layout names its right item differently
     * returns its own id here.
     */
    protected int getRightId() {
        return R.id.checked_right;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Calls getRightId rather than using a fixed id, so a subclass's override decides which
        // view this finds.
        rightView = findViewById(getRightId());
    }

    @Override
    protected void onLeftClick() {
        // In a context that is not an Activity, the left click does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }
}
