package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The tracking of a parcel.
 */
public class LogisticsDetailActivity extends BaseActivity {
}
