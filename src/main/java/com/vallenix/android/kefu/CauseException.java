package com.vallenix.android.kefu;

/**
 * A customer-service step that failed with a code (e.g. the IM sign-in's error code).
 */
public class CauseException extends Exception {

    private final int code;

    public CauseException(int code) {
        super(String.valueOf(code));
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
