package com.vallenix.android.sikao.scan.core;

/**
 * What a {@link Reader} decoded from a barcode image.
 */
public final class Result {
}
