/*
 * Stand-in for the customer-service IM SDK's messages (com.hyphenate.chat, not served by any
 * registry): a text or picture message sent from this device to a service account. There is no
 * chat server: ChatManager keeps the messages on this device.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One chat message: its kind, body, the account it goes to, and the attributes
 * the service routes it by (e.g. the skill group).
 */
public class Message {

    public enum Type {
        TXT,
        IMAGE
    }

    private final String msgId = UUID.randomUUID().toString();
    private final Type type;
    private final EMMessageBody body;
    private final String to;
    private final Map<String, String> attributes = new HashMap<>();

    private Message(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new Message(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static Message createImageSendMessage(String filePath, String to) {
        return new Message(Type.IMAGE, new EMImageMessageBody(filePath), to);
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody body() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTo() {
        return to;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
