package com.vallenix.android.sikao.scan.core.common;

/**
 * The modules of an encoded barcode, as a {@link com.vallenix.android.sikao.scan.core.Writer}
 * returns them.
 */
public final class BitMatrix {
}
