package unnamed;

import com.vallenix.android.module.video.data.Message;

import java.util.List;

/**
 * A view of a live room's chat: the messages to list, the pinned message, the message that
 * mentions the user, and whether the user may chat.
 */
public interface MessageListener {

    void setMessages(List<Message> messages);

    void notifyMessagesChanged();

    void showTopMessage(Message message);

    void hideTopMessage();

    void showAtMeMessage(Message message);

    void hideAtMeMessage();

    void setChatBanned(boolean banned);
}
