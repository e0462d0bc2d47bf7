package com.vallenix.android.common.exception;

/**
 * A JSON text could not be read as the expected type.
 */
public class JsonException extends DecodeResponseException {

    public JsonException(Throwable cause) {
        super(cause);
    }
}
