package com.vallenix.android.sikao.scan.core;

/**
 * Thrown by a {@link Writer} when the contents cannot be encoded in the format asked for.
 */
public final class WriterException extends Exception {
}
