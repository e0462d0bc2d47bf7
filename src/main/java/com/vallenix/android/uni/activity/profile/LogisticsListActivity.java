package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The user's parcels.
 */
public class LogisticsListActivity extends BaseActivity {
}
