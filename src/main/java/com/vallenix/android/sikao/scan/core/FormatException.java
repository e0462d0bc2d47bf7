package com.vallenix.android.sikao.scan.core;

/**
 * Thrown by a {@link Reader} when a barcode was found but its format is invalid.
 */
public final class FormatException extends ReaderException {
}
