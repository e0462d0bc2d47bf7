/*
 * Stand-in for the Easemob 2.x IM SDK (not served by any registry): see chat/EMChatManager.
 */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
