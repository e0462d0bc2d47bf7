package com.vallenix.android.module.wallet.coupon.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A coupon the user has got by exchange.
 */
public class UserCoupon extends BaseData {
}
