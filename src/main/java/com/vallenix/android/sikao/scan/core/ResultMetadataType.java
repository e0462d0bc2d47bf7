package com.vallenix.android.sikao.scan.core;

/**
 * Represents some type of metadata about the result of the decoding that the decoder
 * wishes to communicate back to the caller.
 *
 */
public enum ResultMetadataType {

  /**
   * Unspecified, application-specific metadata. Maps to an unspecified {@link Object}.
   */
  OTHER,

  /**
   * Denotes the likely approximate orientation of the barcode in the image. This value
   * is given as degrees rotated clockwise from the normal, upright orientation.
   * For example a 1D barcode which was found by reading top-to-bottom would be
   * said to have orientation "90". This key maps to an {@link Integer} whose
   * value is in the range [0,360).
   */
  ORIENTATION,

  /**
   * <p>2D barcode formats typically encode text, but allow for a sort of 'byte mode'
   * which is sometimes used to encode binary data. While {@link Result} makes available
   * the complete raw bytes in the barcode for these formats, it does not offer the bytes
   * from the byte segments alone.</p>
   *
   * <p>This maps to a {@link java.util.List} of byte arrays corresponding to the
   * raw bytes in the byte segments in the barcode, in order.</p>
   */
  BYTE_SEGMENTS,

  /**
   * Error correction level used, if applicable. The value type depends on the
   * format, but is typically a String.
   */
  ERROR_CORRECTION_LEVEL,

  /*
   * Lot number or similar, as encoded in some barcode formats
   */
  ISSUE_NUMBER,

  /**
   * Price string, perhaps in the encoded format, as encoded in some barcode formats.
   */
  SUGGESTED_PRICE,

  /**
   * 3-digit ISO 3166-1 country of origin, as encoded in some barcode formats
   */
  POSSIBLE_COUNTRY,

  /**
   * UPC or EAN extension for 2- or 5-digit supplemental barcodes.
   */
  UPC_EAN_EXTENSION
}
