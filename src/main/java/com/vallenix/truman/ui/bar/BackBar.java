package com.vallenix.truman.ui.bar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lesson screens' top bar whose left item goes back.
 */
public class BackBar extends com.vallenix.android.uni.ui.bar.BackBar {

    public BackBar(Context context) {
        super(context);
    }

    public BackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
