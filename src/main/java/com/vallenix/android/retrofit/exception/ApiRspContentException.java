package com.vallenix.android.retrofit.exception;

/**
 * A server answer whose envelope says it failed (or whose content can't be used): its code and
 * message.
 */
public class ApiRspContentException extends RuntimeException {

    public final int code;
    public final String message;

    public ApiRspContentException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
