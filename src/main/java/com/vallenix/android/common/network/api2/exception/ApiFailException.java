/*
 * Signals an answer whose code was not success, keeping the code and message for callers to branch
 * on.
 */
package com.vallenix.android.common.network.api2.exception;

import com.vallenix.android.common.exception.DecodeResponseException;

/**
 * The server answered, with a code other than success.
 */
public class ApiFailException extends DecodeResponseException {

    private final int code;
    private final String msg;

    public ApiFailException(int code, String msg) {
        // The message joins both with a space: code 500 and msg "busy" give "500 busy".
        super(code + " " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
