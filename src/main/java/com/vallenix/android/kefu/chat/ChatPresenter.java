package com.vallenix.android.kefu.chat;

import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.vallenix.android.common.activity.FbActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.KefuPreferences;

/**
 * The customer-service chat with one service account: the messages shown (oldest first, a page
 * at a time from the conversation kept on the device), and sending text, pictures and order
 * details to the service, each message carrying the skill group and staff it is meant for.
 */
public class ChatPresenter {

    /**
     * The chat screen.
     */
    public interface ChatView {
        int MENU_COPY = 1;
        int MENU_DELETE = 2;

        void onInit();

        void updateQueueNum(int index);

        void onHistoryLoaded(int position);

        void scrollToBottom();

        void refreshAndScrollToBottom();

        void onLoadFailed();

        void pickImage();

        void onMessagesChanged();

        void hideRightEntrance();

        void onInitFailed(Throwable error);
    }

    static final int PAGE_SIZE = 20;

    private final ChatView view;
    private final ImServiceSelectPresenter.ImSelectService selectView;
    private final List<Message> messages = new ArrayList<>();
    private Conversation conversation;
    private String imAccount;
    private String skillGroup;
    private String staffAccount;

    public ChatPresenter(FbActivity activity, ChatView view, ImServiceSelectPresenter.ImSelectService selectView) {
        this.view = view;
        this.selectView = selectView;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Opens the chat with the service account (kept for the next visit) and shows its latest
     * messages, then runs onEntered.
     */
    public void enterChat(String imAccount, String skillGroup, String staffAccount, Runnable onEntered) {
        view.onInit();
        this.imAccount = imAccount;
        this.skillGroup = skillGroup;
        this.staffAccount = staffAccount;
        KefuPreferences.setImAccount(imAccount);
        conversation = ChatClient.getInstance().chatManager().getConversation(imAccount);
        messages.clear();
        messages.addAll(conversation.loadMoreMsgFromDB(null, PAGE_SIZE));
        selectView.dismissLoading();
        view.refreshAndScrollToBottom();
        if (onEntered != null) {
            onEntered.run();
        }
    }

    void failInit(Throwable error) {
        view.onInitFailed(error);
    }

    /**
     * The page of messages before the first one shown.
     */
    public void loadHistory() {
        if (conversation == null || messages.isEmpty()) {
            return;
        }
        List<Message> older = conversation.loadMoreMsgFromDB(messages.get(0).getMsgId(), PAGE_SIZE);
        if (older.isEmpty()) {
            return;
        }
        messages.addAll(0, older);
        view.onHistoryLoaded(older.size());
    }

    public void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        send(Message.createTxtSendMessage(text, imAccount));
    }

    public void sendImage(String path) {
        send(Message.createImageSendMessage(path, imAccount));
    }

    /**
     * The order the user asks about, as a text message.
     */
    public void sendOrderInfo(ChatActivity.OrderInfo orderInfo) {
        sendText(String.format(Locale.CHINA, "订单号：%s\n%s %s\n金额：%.2f元", orderInfo.orderNo, orderInfo.subject,
                orderInfo.title, orderInfo.price));
    }

    public void deleteMessage(Message message) {
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
        messages.remove(message);
        view.onMessagesChanged();
    }

    private void send(Message message) {
        if (imAccount == null) {
            return;
        }
        if (!TextUtils.isEmpty(skillGroup)) {
            message.setAttribute("skillGroup", skillGroup);
        }
        if (!TextUtils.isEmpty(staffAccount)) {
            message.setAttribute("agent", staffAccount);
        }
        ChatClient.getInstance().chatManager().sendMessage(message);
        messages.add(message);
        view.refreshAndScrollToBottom();
    }
}
