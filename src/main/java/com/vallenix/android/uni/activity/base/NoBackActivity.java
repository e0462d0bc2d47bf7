package com.vallenix.android.uni.activity.base;

/**
 * A screen that the back key doesn't leave, such as an alarm: only its own buttons do.
 */
public class NoBackActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
    }
}
