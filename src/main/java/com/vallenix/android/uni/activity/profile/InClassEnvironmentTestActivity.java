package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The device test before a live class.
 */
public class InClassEnvironmentTestActivity extends BaseActivity {
}
