/*
 * Fans out instant-messaging SDK events to registered listeners from one shared instance.
 * applyUserConfig registers that instance as the SDK's new-message listener and as the config's
 * revoke and read-receipt listener. Each callback then loops over the listener list in order. Read
 * receipts are also folded into the latest read time per peer, which is passed to
 * ConversationReadTimes.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息监听中心
 */
public class MessageListenerDispatcher implements TIMMessageListener, TIMMessageRevokedListener, TIMMessageReceiptListener {
    /**
     * Created lazily by getInstance under a class-level lock, checked twice so later calls skip
     * the lock.
     */
    public static MessageListenerDispatcher instance;
    /**
     * A plain ArrayList, so a listener that adds or removes listeners while a callback is looping
     * over it breaks that iteration.
     */
    public List<MessageEventListener> listeners = new ArrayList<>();

    public static MessageListenerDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageListenerDispatcher.class) {
                if (instance == null) {
                    instance = new MessageListenerDispatcher();
                }
            }
        }
        return instance;
    }


    /**
     * The contains check keeps a listener from being registered twice and so notified twice.
     */
    public void addListener(MessageEventListener messageListener) {
        if (!listeners.contains(messageListener)) {
            listeners.add(messageListener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(MessageEventListener messageListener) {
        listeners.remove(messageListener);
    }

    /**
     * Enables read receipts on the config and returns the same config object so the caller can
     * keep configuring it.
     */
    public TIMUserConfig applyUserConfig(@NonNull TIMUserConfig config) {
        TIMManager.getInstance().addMessageListener(this);
        config.setMessageRevokedListener(this);
        config.enableReadReceipt(true);
        config.setMessageReceiptListener(this);
        return config;
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator timMessageLocator) {
        for (MessageEventListener listener : listeners) {
            listener.onMessageRevoked(timMessageLocator);
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (MessageEventListener messageListener : listeners) {
            messageListener.onNewMessages(list);
        }
        return true;
    }

    @Override
    public void onRecvReceipt(List<TIMMessageReceipt> list) {
        for (MessageEventListener listener : listeners) {
            listener.onRecvReceipt(list);
        }

        // Latest read time in milliseconds per peer
        Map<String, Long> readTimeLookup = new HashMap<>();
        // Receipt timestamps are multiplied by 1000 to get milliseconds, and the largest one per
        // peer wins: receipts for one peer at 100 and 150 seconds store 150000.
        if (list != null) {
            for (TIMMessageReceipt receipt : list) {
                // Receipts without a conversation have no peer to key on, so they are skipped.
                if (receipt.getConversation() == null) {
                    continue;
                }
                String uid = receipt.getConversation().getPeer();
                Long t = readTimeLookup.get(uid);
                if (t == null) {
                    readTimeLookup.put(uid, receipt.getTimestamp() * 1000L);
                } else {
                    readTimeLookup.put(uid, Math.max(t, receipt.getTimestamp() * 1000L));
                }
            }

        }

        // One update per peer, however many receipts that peer had.
        for (Map.Entry<String, Long> e : readTimeLookup.entrySet()) {
            ConversationReadTimes.update(e.getKey(), e.getValue());
        }
    }
}
