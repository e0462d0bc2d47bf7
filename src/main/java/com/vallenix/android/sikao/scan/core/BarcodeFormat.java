package com.vallenix.android.sikao.scan.core;

/**
 * The barcode formats that readers and writers handle; none is built in this app.
 */
public enum BarcodeFormat {
}
