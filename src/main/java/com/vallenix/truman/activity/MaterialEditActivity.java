package com.vallenix.truman.activity;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The downloaded handouts, for deleting.
 */
public class MaterialEditActivity extends BaseActivity {
}
