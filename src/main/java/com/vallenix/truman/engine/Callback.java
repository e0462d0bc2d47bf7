/*
 * Turns native engine events into android.os.Message objects sent to one Handler, so the Handler's
 * thread receives them in posting order. Each event has a what code from the constants here. Its
 * data goes in arg1/arg2 for pairs of ints, or in obj as a boxed value. onRoomInfo records the
 * current room id, and user-quit, mic apply, mic approve and mic queue events are dropped unless
 * their room id matches it, so onRoomInfo must come first for those to pass. Live and OfflinePlay
 * take a Callback through registerCallback.
 */
package com.vallenix.truman.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vallenix.truman.data.KeynoteInfo;
import com.vallenix.truman.data.MediaInfo;
import com.vallenix.truman.data.RoomInfo;
import com.vallenix.truman.data.Stroke;
import com.vallenix.truman.data.UserEntry;

public class Callback {
    private static final String TAG = Callback.class.getSimpleName();

    /**
     * Receivers match Message.what against these codes, and each value is used by exactly one
     * method below.
     */
    public static final int CALLBACK_ON_CONNECTED = 1;
    public static final int CALLBACK_ON_RUN_ASYNC = 2;
    public static final int CALLBACK_ON_START_CLASS = 5;
    public static final int CALLBACK_ON_END_CLASS = 6;

    public static final int CALLBACK_ON_ROOM_INFO = 10;
    public static final int CALLBACK_ON_USER_ENTER_ROOM = 11;
    public static final int CALLBACK_ON_USER_QUIT_ROOM = 12;

    public static final int CALLBACK_ON_MEDIA_INFO = 21;
    public static final int CALLBACK_ON_SYNC_MEDIA = 22;

    public static final int CALLBACK_ON_KEYNOTE_INFO = 25;
    public static final int CALLBACK_ON_PAGE_TO = 26;
    public static final int CALLBACK_ON_SYNC_STROKE = 27;
    public static final int CALLBACK_ON_ERASE_STROKE = 28;

    public static final int CALLBACK_ON_CHAT_MESSAGE = 29;

    public static final int CALLBACK_ON_MIC_APPLIED = 40;
    public static final int CALLBACK_ON_MIC_APPROVED = 41;
    public static final int CALLBACK_ON_MIC_CANCELED = 42;
    public static final int CALLBACK_ON_MIC_QUEUE_CLOSED = 43;
    public static final int CALLBACK_ON_MIC_QUEUE_OPEND = 44;
    public static final int CALLBACK_ON_MIC_CANCEL_ALL = 45;

    public static final int CALLBACK_ON_STATISTICS = 980;
    public static final int CALLBACK_ON_ERROR = 999;

    /**
     * When this is null, the methods that check it log the event and drop it.
     */
    private Handler handler;
    /**
     * Stays zero until onRoomInfo stores a room id, and isCurrRoom treats zero as no room.
     */
    private int roomId;

    public Callback(Handler handler) {
        this.handler = handler;
    }

    /**
     * Public, unlike the other event methods, which are package-private.
     */
    public void onConnected() {
        Log.d(TAG, "onConnected");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_CONNECTED);
            msg.sendToTarget();
        }
    }

    void onPageTo(int index) {
        Log.d(TAG, "OnPageTo");
        if (handler != null) {
            // The int index is boxed into obj as an Integer, not put in arg1. onError and
            // onEraseStroke do the same, and onStartClass boxes a Long.
            Message msg = handler.obtainMessage(CALLBACK_ON_PAGE_TO, index);
            msg.sendToTarget();
        }
    }

    void onStartClass(long time) {
        Log.d(TAG, "onStartClass");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_START_CLASS, time);
            msg.sendToTarget();
        }
    }

    void onEndClass() {
        Log.d(TAG, "onEndClass");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_END_CLASS);
            msg.sendToTarget();
        }
    }

    void onError(int error) {
        Log.d(TAG, "onError: " + error);
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_ERROR, error);
            msg.sendToTarget();
        }
    }

    void onRoomInfo(RoomInfo roomInfo) {
        Log.d(TAG, "onRoomInfo");
        if (handler != null) {
            // The room id is recorded only when a handler exists, so with a null handler
            // isCurrRoom stays false for every room.
            roomId = roomInfo.getRoomId();
            Message msg = handler.obtainMessage(CALLBACK_ON_ROOM_INFO, roomInfo);
            msg.sendToTarget();
        }
    }

    void onKeynoteInfo(KeynoteInfo keynoteInfo) {
        Log.d(TAG, "onKeynoteInfo");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_KEYNOTE_INFO, keynoteInfo);
            msg.sendToTarget();
        }
    }

    void onSyncStroke(Stroke stroke) {
        Log.d(TAG, "onSyncStroke");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_SYNC_STROKE, stroke);
            msg.sendToTarget();
        }
    }

    void onEraseStroke(int pageIndex) {
        Log.d(TAG, "onEraseStroke");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_ERASE_STROKE, pageIndex);
            msg.sendToTarget();
        }
    }

    void onChatMessagedRecieved(com.vallenix.truman.data.Message message) {
        Log.d(TAG, "onChatMessagedRecieved");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_CHAT_MESSAGE, message);
            msg.sendToTarget();
        }
    }

    void onUserEntered(UserEntry entry, int roomId) {
        Log.d(TAG, "onUserEntered");
        if (handler != null) {
            // arg1 is the entering user's id and arg2 the room id. Unlike quit events, this one is
            // sent whatever the current room is.
            Message msg = handler.obtainMessage(CALLBACK_ON_USER_ENTER_ROOM, entry.getId(), roomId);
            msg.sendToTarget();
        }
    }

    void onUserQuitted(int userId, int roomId) {
        // The room is checked before logging, so quits from other rooms leave no log line.
        if (isCurrRoom(roomId)) {
            Log.d(TAG, "onUserQuitted");
            if (handler != null) {
                Message msg = handler.obtainMessage(CALLBACK_ON_USER_QUIT_ROOM, userId, roomId);
                msg.sendToTarget();
            }
        }
    }

    void onMediaInfo(MediaInfo info) {
        Log.d(TAG, "onMediaInfo");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_MEDIA_INFO, info);
            msg.sendToTarget();
        }
    }

    void onSyncMedia() {
        Log.d(TAG, "onUserQuitted");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_SYNC_MEDIA);
            msg.sendToTarget();
        }
    }

    void onMicrophoneApplied(int userId, int roomId) {
        if (isCurrRoom(roomId)) {
            Log.d(TAG, "onMicrophoneApplied");
            if (handler != null) {
                Message msg = handler.obtainMessage(CALLBACK_ON_MIC_APPLIED, userId, roomId);
                msg.sendToTarget();
            }
        }
    }

    /**
     * Passes userId in arg1 and roomId in arg2, for any room id.
     */
    void onMicrophoneCanceled(int userId, int roomId) {
        Log.d(TAG, "onMicrophoneCanceled");
        if (handler != null) {
            Message msg = handler.obtainMessage(CALLBACK_ON_MIC_CANCELED, userId, roomId);
            msg.sendToTarget();
        }
    }

    void onMicrophoneApproved(int userId, int roomId) {
        if (isCurrRoom(roomId)) {
            Log.d(TAG, "onMicrophoneApproved");
            if (handler != null) {
                Message msg = handler.obtainMessage(CALLBACK_ON_MIC_APPROVED, userId, roomId);
                msg.sendToTarget();
            }
        }
    }

    void onMicrophoneQueueOpened(int roomId) {
        if (isCurrRoom(roomId)) {
            Log.d(TAG, "onMicrophoneQueueOpened");
            if (handler != null) {
                // Carries no data, because the room id has already been checked and is not passed
                // on.
                Message msg = handler.obtainMessage(CALLBACK_ON_MIC_QUEUE_OPEND);
                msg.sendToTarget();
            }
        }
    }

    void onMicrophoneQueueClosed(int roomId) {
        if (isCurrRoom(roomId)) {
            Log.d(TAG, "onMicrophoneQueueClosed");
            if (handler != null) {
                Message msg = handler.obtainMessage(CALLBACK_ON_MIC_QUEUE_CLOSED);
                msg.sendToTarget();
            }
        }
    }

    void onMicrophoneCancelAll(int roomId) {
        if (isCurrRoom(roomId)) {
            Log.d(TAG, "onMicrophoneCancelAll");
            if (handler != null) {
                Message msg = handler.obtainMessage(CALLBACK_ON_MIC_CANCEL_ALL);
                msg.sendToTarget();
            }
        }
    }

    private boolean isCurrRoom(int roomId) {
        // With no room recorded (0), nothing matches. After onRoomInfo for room 42, an event for
        // room 42 passes and one for room 7 is dropped.
        return (this.roomId != 0 && this.roomId == roomId);
    }

    void onNetStatistics(int delay, int lost, int rtt, int sendBytes, int recvBytes) {
        // Only the lost count is used, divided by 256 to give a rate: lost 64 gives 0.25 and lost
        // 256 gives 1.0. The other figures are ignored.
        Float lossRate = (float)(lost * 1.0 / 256);
        Message msg = handler.obtainMessage(CALLBACK_ON_STATISTICS);
        msg.obj = lossRate;
        msg.sendToTarget();
    }

    /**
     * The long value goes into obj unchanged, as a boxed Long, for the Handler's thread to act on.
     */
    void onRunAsync(long hander) {
        Message msg = handler.obtainMessage(CALLBACK_ON_RUN_ASYNC);
        msg.obj = hander;
        msg.sendToTarget();
    }
}
