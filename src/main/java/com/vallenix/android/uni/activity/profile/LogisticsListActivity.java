package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The user's parcels.
 */
@Route("/pay/orders")
public class LogisticsListActivity extends BaseActivity {
}
