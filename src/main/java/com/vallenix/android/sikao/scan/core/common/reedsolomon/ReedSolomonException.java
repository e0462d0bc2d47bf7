package com.vallenix.android.sikao.scan.core.common.reedsolomon;

/**
 * Thrown when an exception occurs during Reed-Solomon decoding, such as when
 * there are too many errors to correct.
 *
 */
public final class ReedSolomonException extends Exception {

  /**
   * Unlike ReaderException, this keeps its stack trace and carries a message.
   */
  public ReedSolomonException(String message) {
    super(message);
  }
}
