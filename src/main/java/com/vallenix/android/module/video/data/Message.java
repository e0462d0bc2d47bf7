package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A chat message of a live room. messageType 1 is pinned on top, 2 a system message; userType 2
 * is a message of a student; atMe marks a message that mentions the current user.
 */
public class Message extends BaseData {

    public long id;
    public int userId;
    public int userType;
    public int messageType;
    public String content;
    public boolean atMe;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    /**
     * The engine hands the text over as bytes.
     */
    public void setContent(byte[] content) {
        this.content = new String(content);
    }

    public int getUserType() {
        return userType;
    }

    public boolean isAtMe() {
        return atMe;
    }
}
