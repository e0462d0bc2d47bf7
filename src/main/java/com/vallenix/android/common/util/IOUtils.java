/*
 * Closes a possibly null Closeable, swallowing any IOException from close, so cleanup code never
 * has to catch.
 */
package com.vallenix.android.common.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
