package com.vallenix.android.module.pay.orders;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The detail page of a paid order.
 */
@Route("/pay/orders/detail")
public class PayOrderDetailActivity extends BaseActivity {
}
