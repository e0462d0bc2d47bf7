package com.vallenix.android.common.util;

public final class IdUtils {

    private IdUtils() {
    }

    /**
     * Takes the id out of an item.
     */
    public interface IdStripper<T> {
        int strip(T item);
    }
}
