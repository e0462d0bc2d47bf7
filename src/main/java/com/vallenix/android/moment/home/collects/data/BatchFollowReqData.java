package com.vallenix.android.moment.home.collects.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The users to follow in one request.
 */
public class BatchFollowReqData extends BaseData {
}
