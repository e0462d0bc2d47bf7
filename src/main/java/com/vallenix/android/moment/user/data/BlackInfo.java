package com.vallenix.android.moment.user.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A user on the block list.
 */
public class BlackInfo extends BaseData {
}
