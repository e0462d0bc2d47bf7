package com.vallenix.android.uni.data.profile;

import com.vallenix.android.common.data.BaseData;

/**
 * A message to the user.
 */
public class UserMessage extends BaseData {
}
