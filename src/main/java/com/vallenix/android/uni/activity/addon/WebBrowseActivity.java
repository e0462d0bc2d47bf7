package com.vallenix.android.uni.activity.addon;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * A web page inside the app.
 */
public class WebBrowseActivity extends BaseActivity {
}
