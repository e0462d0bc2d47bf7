package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A parcel on its way to the user.
 */
public class LogisticsItem extends BaseData {
}
