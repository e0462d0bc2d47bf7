package com.vallenix.android.common.ui.bar;

import com.vallenix.android.common.util.UIUtils;

/**
 * Sizes of the app's top bars.
 */
public class NavigationBar {

    /**
     * The padding at the left and right of a bar, in pixels.
     */
    public static final int PADDING_H = UIUtils.dip2pix(8);
}
