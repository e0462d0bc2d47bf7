package com.vallenix.truman.engine;

import com.google.gson.Gson;
import com.vallenix.truman.data.Message;
import com.vallenix.truman.data.RoomInfo;
import com.vallenix.truman.data.Ticket;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the native live-class engine behind {@link Live} (a native media engine with its
 * room server, not rebuilt). Under Robolectric, this app's host here, it binds Live's native
 * methods (registered in robolectric.properties): entering answers with a room (room id 1), the
 * user's chat comes back as room messages, a mic application is queued and withdrawn. No audio.
 */
@Implements(Live.class)
@DoNotInstrument
public class ShadowLive {

    private static ShadowLive latest;

    private final List<String> sentMessages = new ArrayList<String>();
    private final List<Integer> micQueue = new ArrayList<Integer>();
    private Callback callback;
    private RoomInfo room;
    private Ticket ticket;

    @Resetter
    public static void reset() {
        latest = null;
    }

    /** The engine the screen made last, or null. */
    public static ShadowLive latest() {
        return latest;
    }

    @Implementation
    protected static long create() {
        return 1;
    }

    @Implementation
    protected int init(CoreDispatcher delegate) {
        return 0;
    }

    @Implementation
    protected void registerCallback(Callback callback) {
        this.callback = callback;
        latest = this;
    }

    @Implementation
    protected void invokeAsync(long handler) {
    }

    @Implementation
    protected void dispose() {
    }

    @Implementation
    protected int enterRoom(Ticket ticket) {
        this.ticket = ticket;
        room = new RoomInfo();
        room.setRoomId(1);
        callback.onRoomInfo(room);
        return 0;
    }

    @Implementation
    protected long sendChatMessage(String text) {
        sentMessages.add(text);
        long id = sentMessages.size();
        callback.onChatMessagedRecieved(new Gson().fromJson("{\"id\":" + id + ",\"userId\":" + room.getLoginUserId()
                + ",\"content\":" + new Gson().toJson(text) + "}", Message.class));
        return id;
    }

    @Implementation
    protected int applyMic() {
        micQueue.add(room.getLoginUserId());
        callback.onMicrophoneApplied(room.getLoginUserId(), room.getRoomId());
        return 0;
    }

    @Implementation
    protected int revokeMic(int userId) {
        micQueue.remove(Integer.valueOf(userId));
        callback.onMicrophoneCanceled(userId, room.getRoomId());
        return 0;
    }

    @Implementation
    protected int getSpeechLevel() {
        return 0;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public List<String> getSentMessages() {
        return sentMessages;
    }

    /** The users waiting for the mic. */
    public List<Integer> getMicQueue() {
        return micQueue;
    }
}
