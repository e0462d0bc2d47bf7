package com.vallenix.android.module.wallet.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A withdrawal request sent to the server.
 */
public class CreateWithdrawReq extends BaseData {
}
