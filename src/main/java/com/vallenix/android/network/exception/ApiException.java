package com.vallenix.android.network.exception;

/**
 * Any failure of a call to the server, in the newer network layer.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
