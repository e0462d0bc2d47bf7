package com.vallenix.android.sikao.scan.core;

/**
 * Thrown by a {@link Reader} when no barcode was found in the image.
 */
public final class NotFoundException extends ReaderException {
}
