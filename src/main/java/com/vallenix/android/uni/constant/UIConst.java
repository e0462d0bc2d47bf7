package com.vallenix.android.uni.constant;

import com.vallenix.android.common.util.UIUtils;

/**
 * Sizes the screens share, in pixels.
 */
public class UIConst {

    public static final int MARGIN_NORMAL = UIUtils.dip2pix(15);
}
