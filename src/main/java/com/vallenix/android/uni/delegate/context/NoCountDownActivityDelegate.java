package com.vallenix.android.uni.delegate.context;

import com.vallenix.android.common.activity.FbActivity;

/**
 * The context delegate of the alarm screens.
 */
public class NoCountDownActivityDelegate extends BaseActivityDelegate {

    public NoCountDownActivityDelegate(FbActivity activity) {
        super(activity);
    }
}
