package com.vallenix.android.common.exception;

/**
 * The server's answer could not be turned into the expected result.
 */
public class DecodeResponseException extends ApiException {

    public DecodeResponseException() {
    }

    public DecodeResponseException(String message) {
        super(message);
    }

    public DecodeResponseException(Throwable cause) {
        super(cause);
    }
}
