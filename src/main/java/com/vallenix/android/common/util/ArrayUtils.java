/*
 * Tells whether an array is null or has no elements.
 */
package com.vallenix.android.common.util;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
