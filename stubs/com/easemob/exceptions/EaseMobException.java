/*
 * Stand-in for the Easemob 2.x IM SDK (not served by any registry): see chat/EMChatManager.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
