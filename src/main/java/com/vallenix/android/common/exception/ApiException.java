/*
 * Root of the app's checked server-call failures; the four constructors mirror Exception's, taking
 * a message, a cause, both or neither.
 */
package com.vallenix.android.common.exception;

/**
 * Any failure of a server call.
 */
public class ApiException extends Exception {

    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
