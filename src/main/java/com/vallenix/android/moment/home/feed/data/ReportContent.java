package com.vallenix.android.moment.home.feed.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A reason the user may give when reporting a post.
 */
public class ReportContent extends BaseData {
}
