package com.vallenix.android.moment.home.collects.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A user suggested for following.
 */
public class DefaultFollowItemData extends BaseData {
}
