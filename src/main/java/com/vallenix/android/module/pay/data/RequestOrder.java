package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The order a user is about to place, sent to the server to price it.
 */
public class RequestOrder extends BaseData {
}
