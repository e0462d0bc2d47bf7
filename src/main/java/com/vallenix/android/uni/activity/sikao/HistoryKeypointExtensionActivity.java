package com.vallenix.android.uni.activity.sikao;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The keypoint extension of the history.
 */
public class HistoryKeypointExtensionActivity extends BaseActivity {
}
