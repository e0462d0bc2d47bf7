/*
 * Hands runAsync's long value to Callback.onRunAsync, and does nothing when built with a null
 * callback.
 */
package com.vallenix.truman.engine;

public class CoreDispatcher {
    Callback callback;

    public CoreDispatcher(Callback callback) {
        this.callback = callback;
    }

    public void runAsync(long hander) {
        if (callback != null) {
            callback.onRunAsync(hander);
        }
    }
}
