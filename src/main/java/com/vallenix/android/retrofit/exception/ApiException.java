package com.vallenix.android.retrofit.exception;

/**
 * A call that did not get an answer: no connection, a failed status, an unreadable body.
 */
public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause);
    }
}
