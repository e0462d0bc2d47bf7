package com.vallenix.android.uni.activity.guide;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The guide to the current-affairs practice.
 */
public class PoliticsHotGuideActivity extends BaseActivity {
}
