package com.vallenix.android.moment.complain;

import com.vallenix.android.common.data.BaseData;

/**
 * A reason the user may give when reporting a comment.
 */
public class ComplainTypeInfo extends BaseData {
}
