/*
 * Thin wrapper over android.util.Log whose tag may be any object, turned into a tag string by
 * tag().
 */
package com.vallenix.android.common.util;

import android.util.Log;

/**
 * Logging; the tag is a string or the object that logs.
 */
public final class L {

    private L() {
    }

    private static String tag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        // A null tag logs as "L"; any other object uses its class's simple name.
        return tag == null ? "L" : tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void i(Object tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message) {
        Log.e(tag(tag), String.valueOf(message));
    }

    public static void e(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable.getMessage()), throwable);
    }
}
