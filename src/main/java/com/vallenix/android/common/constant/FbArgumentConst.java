package com.vallenix.android.common.constant;

/**
 * Keys of the extras and arguments the framework's screens pass on.
 */
public interface FbArgumentConst {
}
