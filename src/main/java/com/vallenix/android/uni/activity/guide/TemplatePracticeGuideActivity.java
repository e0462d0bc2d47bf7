package com.vallenix.android.uni.activity.guide;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The guide to template practice.
 */
public class TemplatePracticeGuideActivity extends BaseActivity {
}
