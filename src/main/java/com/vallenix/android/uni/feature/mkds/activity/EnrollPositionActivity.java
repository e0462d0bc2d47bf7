package com.vallenix.android.uni.feature.mkds.activity;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The positions to enrol for in a mock exam. The first commit only opens this page (route "/mkds/enroll/position"); it is not rebuilt here.
 */
@Route("/mkds/enroll/position")
public class EnrollPositionActivity extends BaseActivity {
}
