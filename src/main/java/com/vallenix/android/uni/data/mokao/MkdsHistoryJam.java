package com.vallenix.android.uni.data.mokao;

import com.vallenix.android.common.data.BaseData;

/**
 * A mock exam the user took.
 */
public class MkdsHistoryJam extends BaseData {
}
