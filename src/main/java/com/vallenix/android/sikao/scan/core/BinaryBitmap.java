package com.vallenix.android.sikao.scan.core;

/**
 * The black-and-white image a {@link Reader} decodes.
 */
public final class BinaryBitmap {
}
