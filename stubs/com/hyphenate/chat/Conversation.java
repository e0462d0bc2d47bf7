/*
 * Stand-in for the customer-service IM SDK (com.hyphenate.chat, not served by any registry):
 * the messages of one conversation kept on this device, oldest first.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final List<Message> messages = new ArrayList<>();

    synchronized void add(Message message) {
        messages.add(message);
    }

    /**
     * Up to pageSize messages older than the one with startMsgId (the newest ones when it is
     * null), oldest first.
     */
    public synchronized List<Message> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                messages.remove(i);
                return;
            }
        }
    }
}
