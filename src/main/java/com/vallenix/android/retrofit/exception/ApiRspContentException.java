package com.vallenix.android.retrofit.exception;

/**
 * An answer whose envelope says it failed, or that lacks what the screen needs: the server's
 * code (-1 for missing content) and message.
 */
public class ApiRspContentException extends Exception {

    public final int code;
    public final String message;

    public ApiRspContentException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
