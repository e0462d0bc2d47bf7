package com.vallenix.android.uni.activity.webapp;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * A shared web page.
 */
public class GeneralShareWebAppActivity extends BaseActivity {
}
