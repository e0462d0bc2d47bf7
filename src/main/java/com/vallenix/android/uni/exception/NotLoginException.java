package com.vallenix.android.uni.exception;

/**
 * Something needs the logged-in user, and nobody is logged in.
 */
public class NotLoginException extends Exception {

    public NotLoginException() {
        super("not logged in");
    }
}
