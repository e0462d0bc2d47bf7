package com.vallenix.android.network.api2.exception;

/**
 * The server answered a request of the newer services with a failure code; the newer screens'
 * name of the api2 exception.
 */
public class ApiFailException extends com.vallenix.android.common.network.api2.exception.ApiFailException {

    public ApiFailException(int code, String msg) {
        super(code, msg);
    }
}
