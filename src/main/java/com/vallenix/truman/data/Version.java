package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The lesson service's data version.
 */
public class Version extends BaseData {
}
