/*
 * Inflates the quick-practice layout into itself, and switches its tip between the normal text and
 * a message saying the membership has ended.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;

/**
 * The quick-practice entry of home; it says when the membership has ended.
 */
public class HomeQuickView extends FbLinearLayout {

    private TextView tipView;

    public HomeQuickView(Context context) {
        super(context);
    }

    public HomeQuickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        // The layout is attached to this view, and tipView has to be found here before render can
        // set it.
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_home_quick, this, true);
        tipView = findViewById(R.id.quick_tip);
    }

    public void render(boolean expired) {
        // Only the tip string changes with expired; nothing else in the entry is touched.
        tipView.setText(expired ? R.string.tip_cant_exercise_for_expired : R.string.home_quick_tip);
    }
}
