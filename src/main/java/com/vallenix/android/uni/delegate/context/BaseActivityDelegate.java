package com.vallenix.android.uni.delegate.context;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.delegate.context.FbContextDelegate;

/**
 * The context delegate of the older screens.
 */
public class BaseActivityDelegate extends FbContextDelegate {

    public BaseActivityDelegate(FbActivity activity) {
        super(activity);
    }
}
