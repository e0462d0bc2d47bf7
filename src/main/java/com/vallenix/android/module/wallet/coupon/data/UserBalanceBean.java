package com.vallenix.android.module.wallet.coupon.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The user's balance as the server keeps it.
 */
public class UserBalanceBean extends BaseData {
}
