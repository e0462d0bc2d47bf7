package com.vallenix.android.module.vip_lecture.pay.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The prices and terms of an order before it is placed.
 */
public class PreOrderInfoWrapper extends BaseData {
}
