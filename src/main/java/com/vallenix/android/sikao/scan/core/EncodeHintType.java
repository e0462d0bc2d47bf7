package com.vallenix.android.sikao.scan.core;

/**
 * These are a set of hints that you may pass to Writers to specify their behavior.
 *
 */
public enum EncodeHintType {

  /**
   * Specifies what degree of error correction to use, for example in QR Codes.
   * Type depends on the encoder.
   * In all cases, it can also be a {@link String} representation of the desired value as well.
   */
  ERROR_CORRECTION,

  /**
   * Specifies what character encoding to use where applicable (type {@link String})
   */
  CHARACTER_SET,

  /**
   * Specifies margin, in pixels, to use when generating the barcode. The meaning can vary
   * by format; for example it controls margin before and after the barcode horizontally for
   * most 1D formats. (Type {@link Integer}, or {@link String} representation of the integer value).
   */
  MARGIN,

  /**
   * The three PDF417 hints below take value types defined by whichever Writer reads them;
   * PDF417_DIMENSIONS gives its bounds in the order listed.
   */
  PDF417_COMPACT,

  PDF417_COMPACTION,

  PDF417_DIMENSIONS // {minCols, maxCols, minRows, maxRows}

}
