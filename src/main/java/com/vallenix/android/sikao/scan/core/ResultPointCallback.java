package com.vallenix.android.sikao.scan.core;

/**
 * <p>Callback which is invoked when a possible result point (significant
 * point in the barcode image such as a corner) is found.</p>
 *
 */
public interface ResultPointCallback {
  /**
   * May be called for points that never end up in a decoded result.
   */
  void foundPossibleResultPoint(ResultPoint point);
}
