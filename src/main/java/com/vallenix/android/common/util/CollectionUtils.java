/*
 * Null-tolerant emptiness checks for arrays and collections, and unboxing of an Integer list into
 * an int array.
 */
package com.vallenix.android.common.util;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int[] toIntArray(List<Integer> list) {
        // A null list gives an empty array; a null element throws NullPointerException when
        // unboxed.
        if (list == null) {
            return new int[0];
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
