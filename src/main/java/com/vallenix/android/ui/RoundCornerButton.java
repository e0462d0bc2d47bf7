/*
 * Swaps a plain colour background from the layout for a shape of the same colour, and keeps that
 * shape's corner radius at half the view's height.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button whose solid background (the colour the layout gives it) has round ends.
 */
public class RoundCornerButton extends AppCompatTextView {

    private final GradientDrawable shape = new GradientDrawable();

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Only a solid colour is carried over; any other background is kept as it is and the shape
        // stays unused.
        if (getBackground() instanceof ColorDrawable) {
            shape.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(shape);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. 40 px tall gives a 20 px radius, so the short sides are full semicircles.
        shape.setCornerRadius(h / 2f);
    }
}
