package com.vallenix.android.common.ui.magic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows an int; renderWithoutMagic shows the value at once.
 */
public class MagicIntView extends TextView {

    public MagicIntView(Context context) {
        super(context);
    }

    public MagicIntView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicIntView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void renderWithoutMagic(int value) {
        setText(String.valueOf(value));
    }
}
