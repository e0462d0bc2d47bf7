package com.vallenix.truman.ui.bar;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.R;

/**
 * The lesson screens' back bar with a text item on the right; its left item
 * (checked_left_view) may be restyled by the screen.
 */
public class BackAndFinishBar extends com.vallenix.android.uni.ui.bar.BackAndFinishBar {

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
        return R.layout.view_truman_back_and_finish_bar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        leftView = findViewById(R.id.checked_left_view);
    }
}
