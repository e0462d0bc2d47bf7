/*
 * Holds one XML resource identifier as a compile-time int constant.
 */
package com.vallenix.android.statistics.sensorsdata;

public final class R$xml {
    public static final int util_code_provider_paths = 0x7f140007;
}
