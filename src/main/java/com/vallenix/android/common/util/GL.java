package com.vallenix.android.common.util;

import java.util.Map;

/**
 * Logs an event with its values.
 */
public final class GL {

    private GL() {
    }

    public static void i(String event, Map<String, Object> values) {
        L.i("GL", event + " " + values);
    }
}
