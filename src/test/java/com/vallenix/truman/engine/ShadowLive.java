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
 * Stand-in for the native live-class engine behind {@link Live} (its library is not rebuilt), so
 * that the live screen runs under Robolectric: entering answers with the room a test describes
 * (one with room id 1 otherwise), the user's chat messages come back as room messages, a mic
 * application is queued, and a test plays what the room's other side sends (class end, errors).
 * There is no audio.
 */
@Implements(Live.class)
@DoNotInstrument
public class ShadowLive {

    private static RoomInfo nextRoom;
    private static ShadowLive latest;

    private final List<String> sentMessages = new ArrayList<String>();
    private Callback callback;
    private RoomInfo room;
    private Ticket ticket;
    private int micApplications;
    private int micRevocations;
    private boolean disposed;

    @Resetter
    public static void reset() {
        nextRoom = null;
        latest = null;
    }

    /** The room the next entering answers with. */
    public static void setNextRoom(RoomInfo room) {
        nextRoom = room;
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
        disposed = true;
    }

    @Implementation
    protected int enterRoom(Ticket ticket) {
        this.ticket = ticket;
        room = nextRoom != null ? nextRoom : new RoomInfo();
        if (nextRoom == null) {
            room.setRoomId(1);
        }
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
        micApplications++;
        callback.onMicrophoneApplied(room.getLoginUserId(), room.getRoomId());
        return 0;
    }

    @Implementation
    protected int revokeMic(int userId) {
        micRevocations++;
        callback.onMicrophoneCanceled(userId, room.getRoomId());
        return 0;
    }

    @Implementation
    protected int getSpeechLevel() {
        return 0;
    }

    /** The class ends in the room. */
    public void endClass() {
        callback.onEndClass();
    }

    /** The room fails with this code (401, 409, 500 ...). */
    public void fail(int code) {
        callback.onError(code);
    }

    public Ticket getTicket() {
        return ticket;
    }

    public List<String> getSentMessages() {
        return sentMessages;
    }

    public int getMicApplications() {
        return micApplications;
    }

    public int getMicRevocations() {
        return micRevocations;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
