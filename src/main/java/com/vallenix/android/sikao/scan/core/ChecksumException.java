package com.vallenix.android.sikao.scan.core;

/**
 * Thrown by a {@link Reader} when a barcode was found but did not pass its checksum.
 */
public final class ChecksumException extends ReaderException {
}
