package com.vallenix.android.uni.activity.addon;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The tip shown when something succeeded.
 */
public class SuccessTipActivity extends BaseActivity {
}
