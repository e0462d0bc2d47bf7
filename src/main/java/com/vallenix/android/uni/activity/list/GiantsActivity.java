package com.vallenix.android.uni.activity.list;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The list of high-frequency questions.
 */
public class GiantsActivity extends BaseActivity {
}
