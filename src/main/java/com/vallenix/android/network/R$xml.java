/*
 * Exposes two XML resource identifiers as constants for lookup by name.
 */
package com.vallenix.android.network;

public final class R$xml {
    public static final int network_security_config = 2132017152;
    public static final int util_code_provider_paths = 2132017159;

    public R$xml() {
    }
}
