/*
 * Stand-in for the customer-service IM SDK (com.hyphenate.chat, not served by any registry):
 * the client, through which the chat manager is reached.
 */
package com.hyphenate.chat;

public class ChatClient {

    private static final ChatClient INSTANCE = new ChatClient();
    private final ChatManager chatManager = new ChatManager();

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
