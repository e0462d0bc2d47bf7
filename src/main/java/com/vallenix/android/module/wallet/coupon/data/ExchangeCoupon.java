package com.vallenix.android.module.wallet.coupon.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A coupon that the balance can be exchanged for.
 */
public class ExchangeCoupon extends BaseData {
}
