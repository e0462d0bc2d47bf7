package com.vallenix.android.uni.activity.guide;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The guide shown after install.
 */
public class InstallGuideActivity extends BaseActivity {
}
