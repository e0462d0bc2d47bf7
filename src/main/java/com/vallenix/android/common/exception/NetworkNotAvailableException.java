package com.vallenix.android.common.exception;

/**
 * The request could not reach the server.
 */
public class NetworkNotAvailableException extends ApiException {

    public NetworkNotAvailableException(Throwable cause) {
        super(cause);
    }
}
