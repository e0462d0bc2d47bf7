/*
 * Extends the solution bar for the wrong-answer list. Its initView runs the parent's setup first,
 * then hides the answer card, shows the browse-progress and remove items and wires both of their
 * clicks to the delegate.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.common.util.UIUtils;

public class WrongSolutionBar extends SolutionBar {

    public WrongSolutionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrongSolutionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrongSolutionBar(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The parent runs first, because it hides the progress and remove items, which this method
        // then shows again.
        super.initView();
        //修正
        wrapperAnswerCard.setVisibility(View.GONE);
        wrapperBrowseProgress.setVisibility(View.VISIBLE);
        wrapperRemove.setVisibility(View.VISIBLE);

        //事件
        btnBrowseProgress.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // As with the more button, the horizontal centre is taken at tap time and passed
                // to the delegate.
                int x = UIUtils.getLocationCenterX(btnBrowseProgress);
                delegate.onBrowseProgressClick(x);
            }
        });
        btnRemove.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The button stays disabled only while onRemoveClick runs synchronously. If that
                // call throws, the line that enables it again is skipped and the button stays
                // disabled.
                btnRemove.setEnabled(false);
                delegate.onRemoveClick();
                btnRemove.setEnabled(true);
            }
        });
    }
}
