package com.vallenix.android.uni.activity.webapp;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * Registration as a web page.
 */
public class RegisterWebAppActivity extends BaseActivity {
}
