package com.vallenix.truman.exception;

/**
 * The external storage that downloads go to is not mounted.
 */
public class NoSdcardException extends Exception {

    public NoSdcardException() {
        super("no external storage");
    }
}
