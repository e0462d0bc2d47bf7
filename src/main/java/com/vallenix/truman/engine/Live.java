/*
 * Java handle for a native live-room engine: the constructor stores the long that create()
 * returns. Every other method, from entering a room to chat and microphone requests, runs in
 * native code.
 */
package com.vallenix.truman.engine;

import com.vallenix.truman.data.Ticket;

public class Live {
    private final long nativeLive;

    private static native long create();

    public Live() {
        this.nativeLive = create();
    }

    public native int init(CoreDispatcher delegate);

    public native void registerCallback(Callback callback);

    public native void invokeAsync(long handler);

    public native void dispose();

    public native int enterRoom(Ticket ticket);

    public native long sendChatMessage(String text);

    public native int applyMic();

    public native int revokeMic(int roomId);

    public native int getSpeechLevel();
}
