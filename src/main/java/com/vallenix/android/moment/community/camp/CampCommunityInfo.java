package com.vallenix.android.moment.community.camp;

import com.vallenix.android.common.data.BaseData;

/**
 * A camp (sub-community) of the community.
 */
public class CampCommunityInfo extends BaseData {
}
