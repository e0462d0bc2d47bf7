package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The device test before a live class.
 */
@Route("/device/test")
public class InClassEnvironmentTestActivity extends BaseActivity {
}
