/*
 * A row of dot images that marks pages. addDots appends the dots with fixed spacing, and
 * setSelectedIndex marks one child as selected and clears the rest.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.AlertHelper;

public class PageIndicator extends FbLinearLayout {
    /**
     * Converted once when the class loads and shared by every instance.
     */
    private static final int spacing = AlertHelper.toPx(15);

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicator(Context context) {
        super(context);
    }

    /**
     * Appends without removing earlier children, and a total of 0 or less adds nothing. With total
     * 3, dots 0 and 1 get a right margin of spacing and dot 2 gets none, so no gap trails the last
     * dot.
     */
    public void addDots(int total) {
        for (int i = 0; i < total; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(2131233700);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != total - 1) {
                params.setMargins(0, 0, spacing, 0);
            }
            addView(dot, params);
        }
    }

    /**
     * Exactly one child is selected when index is in range; a negative or too-large index clears
     * all of them.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

}
