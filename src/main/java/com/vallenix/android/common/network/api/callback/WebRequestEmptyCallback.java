package com.vallenix.android.common.network.api.callback;

/**
 * Hears when every call of a WebRequest is done.
 */
public class WebRequestEmptyCallback {

    public void onFinish() {
    }
}
