package com.vallenix.android.module.vip_lecture.pay.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The request body that signs the purchase agreement of a product.
 */
public class SignAgreement extends BaseData {
}
