package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The servers a live lesson runs on.
 */
public class ServerConfig extends BaseData {
}
