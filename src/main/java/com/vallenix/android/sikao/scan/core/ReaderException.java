package com.vallenix.android.sikao.scan.core;

/**
 * The general exception class throw when something goes wrong during decoding of a barcode.
 * This includes, but is not limited to, failing checksums / error correction algorithms, being
 * unable to locate finder timing patterns, and so on.
 *
 */
public abstract class ReaderException extends Exception {

  ReaderException() {
  }

  /**
   * Prevents stack trace from being taken
   */
  @Override
  public final Throwable fillInStackTrace() {
    // Returning null skips capturing the stack, so these are cheap to throw but leave no trace.
    return null;
  }

}
