/*
 * Stand-in for Vitamio's library state (io.vov.vitamio, not served): whether its libraries were
 * set up in this process.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    static void setInitialized() {
        initialized = true;
    }
}
