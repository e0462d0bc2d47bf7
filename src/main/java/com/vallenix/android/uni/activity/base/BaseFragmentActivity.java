package com.vallenix.android.uni.activity.base;

/**
 * An older screen that hosts fragments.
 */
public class BaseFragmentActivity extends BaseActivity {
}
