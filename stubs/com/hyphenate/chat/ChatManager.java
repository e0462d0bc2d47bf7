/*
 * Stand-in for the customer-service IM SDK (com.hyphenate.chat, not served by any registry):
 * there is no chat server, so a sent message is kept on this device in its conversation (one per
 * service account) for as long as the app runs; nothing arrives from the other side.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class ChatManager {

    private final Map<String, Conversation> conversations = new HashMap<>();

    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(Message message) {
        getConversation(message.getTo()).add(message);
    }
}
