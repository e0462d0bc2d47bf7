/*
 * Lays out two centred text buttons side by side, each with width 0 and weight 1, so they split
 * the bar's width evenly. The only constructor takes attributes, so the bar is built from a layout
 * file. setButtons fills both buttons at once, and the getters hand each button to callers for
 * further changes.
 */
package com.vallenix.android.question.common.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the foot of a report: two buttons side by side.
 */
public class SolutionBar extends LinearLayout {

    private final TextView leftBtn;
    private final TextView rightBtn;

    public SolutionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftBtn = createButton(context);
        rightBtn = createButton(context);
        addView(leftBtn, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightBtn, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private static TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setButtons(String left, String right, View.OnClickListener leftListener,
                           View.OnClickListener rightListener) {
        leftBtn.setText(left);
        rightBtn.setText(right);
        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);
        // Both buttons are made visible again here, so a button hidden through a getter comes back
        // on the next setButtons call.
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }
}
