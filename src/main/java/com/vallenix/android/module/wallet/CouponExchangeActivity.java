package com.vallenix.android.module.wallet;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The exchange of a coupon code. The first commit only opens this page (route "/coupon/exchange"); it is not rebuilt here.
 */
@Route("/coupon/exchange")
public class CouponExchangeActivity extends BaseActivity {
}
