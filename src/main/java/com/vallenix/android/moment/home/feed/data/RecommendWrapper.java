package com.vallenix.android.moment.home.feed.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A page of recommended items.
 */
public class RecommendWrapper extends BaseData {
}
