package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A parcel on its way to the user.
 */
public class LogisticsItem extends BaseData implements Serializable {
}
