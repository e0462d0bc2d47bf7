/*
 * Treats a null int array the same as a zero-length one.
 */
package unnamed;

/**
 * Empty checks of arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }
}
