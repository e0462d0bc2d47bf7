package com.vallenix.android.common.constant;

/**
 * Actions of the app's local broadcasts.
 */
public interface FbBroadcastConst {
}
