package com.vallenix.android.network.exception;

/**
 * The call was cancelled before its answer arrived.
 */
public class RequestAbortedException extends Exception {

    public RequestAbortedException() {
        super("request aborted");
    }
}
