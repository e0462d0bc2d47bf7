package com.vallenix.android.sikao.scan.core;

/**
 * A point of interest in a barcode image, such as a corner, reported through
 * {@link ResultPointCallback}.
 */
public class ResultPoint {
}
