package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;

/**
 * A label that groups past papers.
 */
public class Label extends BaseData {
}
