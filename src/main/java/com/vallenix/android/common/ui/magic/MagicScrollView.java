package com.vallenix.android.common.ui.magic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The app's scroll view.
 */
public class MagicScrollView extends ScrollView {

    public MagicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }
}
