/*
 * Keeps a room's chat feed and passes engine events on to the registered MessageListeners and one
 * MessageStateListener. Engine callbacks registered in initObservers push incoming messages into
 * an RxJava emitter, which batches them and, on the main thread, appends them to two bounded
 * lists: one shown in normal mode and one in history mode. User counts travel through a second,
 * sampled emitter. The top message, the at-me message and the room info are kept as shared state
 * so that refreshListeners can bring listeners up to date, and both subscriptions are disposed
 * when the owning lifecycle reaches ON_DESTROY.
 */
package com.vallenix.android.module.video.refact.webrtc.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.engine.BaseEngine;
import com.vallenix.android.module.video.engine.EngineCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.BoundedList;
import unnamed.CollectionHelper;
import unnamed.ListHelper;
import unnamed.Logger;
import unnamed.MessageListener;
import unnamed.MessageStateListener;
import unnamed.UserHelper;

public class MessagePresenter implements LifecycleObserver {
    public static final String TAG = MessagePresenter.class.getSimpleName();

    /**
     * Every UI update iterates this list, and nothing filters duplicates, so a listener added
     * twice receives each call twice.
     */
    public List<MessageListener> listeners = new ArrayList<>();
    public MessageStateListener stateListener;
    /**
     * Selects which list refreshListeners hands out; only showNormalMessages and
     * showHistoryMessages change it.
     */
    public boolean historyMode = false;
    /**
     * normalMessages receives every buffered message, while historyMessages receives only messages
     * whose user type is not 2. The constructor gives each list a bound of 500.
     */
    public BoundedList<Message> normalMessages;
    public BoundedList<Message> historyMessages;

    public BaseEngine engine;
    public RoomInfo roomInfo;
    // 置顶消息
    public Message topMessage;

    // @我的消息
    public Message atMeMessage;

    /**
     * Null until the Observable.create lambda runs on subscription. Because of subscribeOn(io),
     * that can happen after initObservers returns, and the engine callbacks skip emitting while it
     * is still null.
     */
    public ObservableEmitter<Message> messageSubject;
    public Disposable messageDisposable;

    public ObservableEmitter<Integer> userCountSubject;
    public Disposable userCountDisposable;

    /**
     * The lists are created before initObservers because the buffer subscriber writes into them.
     * Registering with the lifecycle is what makes onDestroy run.
     */
    public MessagePresenter(LifecycleOwner lifecycleOwner, BaseEngine engine) {
        this.normalMessages = new BoundedList<>(500);
        this.historyMessages = new BoundedList<>(500);
        this.engine = engine;
        lifecycleOwner.getLifecycle().addObserver(this);
        this.initObservers();
    }

    /**
     * refreshListeners pushes the full current state to every registered listener, not only the
     * new one.
     */
    public void addListener(MessageListener listener) {
        this.listeners.add(listener);
        this.refreshListeners();
    }

    @Deprecated
    public void addLegacyListener(MessageListener listener) {
        this.addListener(listener);
    }

    /**
     * Clearing the stored message also stops a later refreshListeners from showing it again.
     */
    public void clearAtMeMessage() {
        this.atMeMessage = null;
        for (MessageListener listener : this.listeners) {
            listener.hideAtMeMessage();
        }
    }

    public void showNormalMessages() {
        this.historyMode = false;
        for (MessageListener listener : this.listeners) {
            listener.setMessages(this.normalMessages.toList());
            listener.notifyMessagesChanged();
        }

        if (this.stateListener != null) {
            this.stateListener.onHistoryModeChanged(this.historyMode);
        }
    }

    /**
     * Empties both lists and notifies listeners, but leaves historyMode, topMessage and
     * atMeMessage untouched.
     */
    public void clearCaches() {
        this.normalMessages.clear();
        this.historyMessages.clear();
        if (!CollectionHelper.isEmpty(this.listeners)) {
            for (MessageListener listener : this.listeners) {
                listener.notifyMessagesChanged();
            }
        }
    }

    public void showHistoryMessages() {
        this.historyMode = true;
        for (MessageListener listener : this.listeners) {
            listener.setMessages(this.historyMessages.toList());
            listener.notifyMessagesChanged();
        }

        if (this.stateListener != null) {
            this.stateListener.onHistoryModeChanged(this.historyMode);
        }
    }

    /**
     * Final because the constructor calls it.
     */
    public final void initObservers() {
        // incoming messages are buffered and handed to the listeners in batches on the main thread
        this.messageDisposable = Observable.<Message>create(emitter -> this.messageSubject = emitter).buffer(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            // buffer emits a list for every 300 ms window, including empty ones, so this check
            // skips windows with no messages. For example, five messages arriving in one window
            // become one list of five and a single notifyMessagesChanged per listener.
            if (!ListHelper.isEmpty(list)) {
                for (Message message : list) {
                    this.normalMessages.add(message);
                    // Messages with user type 2 enter the normal feed only, never the history
                    // feed.
                    if (2 != message.getUserType()) {
                        this.historyMessages.add(message);
                    }
                }

                // Only notifyMessagesChanged is called here; setMessages is not called again.
                if (!CollectionHelper.isEmpty(this.listeners)) {
                    for (MessageListener listener : this.listeners) {
                        listener.notifyMessagesChanged();
                    }
                }
            }
        });

        // sample forwards at most the latest value per 300 ms. The emitted integer is ignored and
        // the count is read from roomInfo instead, so onSyncUserCount(42) while roomInfo is null
        // emits 42 but reaches no listener.
        this.userCountDisposable = Observable.<Integer>create(emitter -> this.userCountSubject = emitter).sample(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if (this.stateListener != null && this.roomInfo != null) {
                this.stateListener.onUserCountChanged(this.roomInfo.getUserCount());
            }
        });
        this.engine.addEngineCallback(new EngineCallback() {
            public void onRoomInfo(RoomInfo info) {
                Logger.log(MessagePresenter.TAG, "onRoomInfo");
                MessagePresenter.this.roomInfo = info;
                if (info != null) {
                    if (MessagePresenter.this.userCountSubject != null) {
                        MessagePresenter.this.userCountSubject.onNext(info.getUserCount());
                    }

                    for (MessageListener listener : MessagePresenter.this.listeners) {
                        // Chat is blocked if either the room-wide ban or the user's own ban is
                        // set.
                        listener.setChatBanned(info.isBanAllMessage() || info.isMineChatBanned());
                    }
                }
            }

            public void onChatMessagedReceived(Message message) {
                Logger.log(MessagePresenter.TAG, "onChatMessagedReceived:" + message.getContent());
                // A message of type 1 replaces any earlier top message, and it still enters the
                // normal feed below like any other message.
                if (1 == message.getMessageType()) {
                    MessagePresenter.this.topMessage = message;
                    for (MessageListener listener : MessagePresenter.this.listeners) {
                        listener.showTopMessage(message);
                    }
                }

                if (MessagePresenter.this.messageSubject != null) {
                    MessagePresenter.this.messageSubject.onNext(message);
                }

                // The latest at-me message overwrites the previous one and stays stored until
                // clearAtMeMessage.
                if (message.isAtMe()) {
                    MessagePresenter.this.atMeMessage = message;
                    for (MessageListener listener : MessagePresenter.this.listeners) {
                        listener.showAtMeMessage(message);
                    }
                }
            }

            public void onSystemMessage(Message message) {
                // System messages take exactly the chat path, including the top and at-me checks.
                this.onChatMessagedReceived(message);
            }

            public void onUserBanned(int userId) {
                // Bans aimed at other users are ignored; only the current user's ban changes
                // listener state.
                if (UserHelper.isSelf(userId)) {
                    for (MessageListener listener : MessagePresenter.this.listeners) {
                        listener.setChatBanned(true);
                    }
                }
            }

            public void onAllUserBanned() {
                for (MessageListener listener : MessagePresenter.this.listeners) {
                    listener.setChatBanned(true);
                }
            }

            // Unbanning restores the room-wide flag from the last RoomInfo instead of false. The ban
            // callbacks never update roomInfo, so that value only changes on the next onRoomInfo.
            public void onUserUnBanned(int userId) {
                if (MessagePresenter.this.roomInfo != null && UserHelper.isSelf(userId)) {
                    for (MessageListener listener : MessagePresenter.this.listeners) {
                        listener.setChatBanned(MessagePresenter.this.roomInfo.isBanAllMessage());
                    }
                }
            }

            // Restores the user's own ban flag from the last room info. If roomInfo is null,
            // listeners keep the banned state.
            public void onAllUserUnBanned() {
                if (MessagePresenter.this.roomInfo != null) {
                    for (MessageListener listener : MessagePresenter.this.listeners) {
                        listener.setChatBanned(MessagePresenter.this.roomInfo.isMineChatBanned());
                    }
                }
            }

            public void onTopMessageCanceled() {
                Logger.log(MessagePresenter.TAG, "onTopMessageCanceled");
                MessagePresenter.this.topMessage = null;
                for (MessageListener listener : MessagePresenter.this.listeners) {
                    listener.hideTopMessage();
                }
            }

            public void onSyncUserCount(int userCount) {
                // Updating roomInfo in place first is what lets the sampled subscriber read the
                // new count, since that subscriber ignores the emitted value.
                if (MessagePresenter.this.roomInfo != null) {
                    MessagePresenter.this.roomInfo.setUserCount(userCount);
                }

                if (MessagePresenter.this.userCountSubject != null) {
                    MessagePresenter.this.userCountSubject.onNext(userCount);
                }
            }
        });
    }

    public boolean isHistoryMode() {
        return this.historyMode;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The isDisposed checks make a repeated call harmless.
        if (this.messageDisposable != null && !this.messageDisposable.isDisposed()) {
            this.messageDisposable.dispose();
        }

        if (this.userCountDisposable != null && !this.userCountDisposable.isDisposed()) {
            this.userCountDisposable.dispose();
        }
    }

    /**
     * Replays all stored state in a fixed order: top message, ban flag and user count, the message
     * list for the current mode, the mode itself, then the at-me message.
     */
    public final void refreshListeners() {
        if (this.topMessage == null) {
            for (MessageListener listener : this.listeners) {
                listener.hideTopMessage();
            }
        } else {
            for (MessageListener listener : this.listeners) {
                listener.showTopMessage(this.topMessage);
            }
        }

        if (this.roomInfo != null) {
            for (MessageListener listener : this.listeners) {
                // This sits inside the listener loop, so with three listeners onUserCountChanged
                // fires three times, and with none it does not fire at all.
                if (this.stateListener != null) {
                    this.stateListener.onUserCountChanged(this.roomInfo.getUserCount());
                }

                listener.setChatBanned(this.roomInfo.isBanAllMessage() || this.roomInfo.isMineChatBanned());
            }
        }

        for (MessageListener listener : this.listeners) {
            // The list is chosen by historyMode, matching what showNormalMessages or
            // showHistoryMessages last set.
            listener.setMessages((this.historyMode ? this.historyMessages : this.normalMessages).toList());
            listener.notifyMessagesChanged();
        }

        if (this.stateListener != null) {
            this.stateListener.onHistoryModeChanged(this.historyMode);
        }

        if (this.atMeMessage != null) {
            for (MessageListener listener : this.listeners) {
                listener.showAtMeMessage(this.atMeMessage);
            }
        }
    }

    /**
     * Only stores the listener and pushes no state to it; the next refreshListeners or mode switch
     * delivers the current values.
     */
    public void setStateListener(MessageStateListener listener) {
        this.stateListener = listener;
    }
}
