package com.vallenix.android.module.wallet.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The server's answer to a withdrawal request.
 */
public class CreateWithdrawRespBean extends BaseData {
}
