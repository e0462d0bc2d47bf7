/*
 * Java handle for a native offline player: the constructor keeps the long from create(). The
 * native methods open media for a Ticket, control play, pause, seek and speed, report progress,
 * pass key-value data, and register event and storage callbacks.
 */
package com.vallenix.truman.engine;

import com.vallenix.truman.data.Ticket;

public class OfflinePlay {
    private final long nativeOfflinePlay;

    private static native long create();

    public OfflinePlay() {
        this.nativeOfflinePlay = create();
    }

    public native int init(CoreDispatcher delegate);

    public native void dispose();

    public native void invokeAsync(long handler);

    public native void registerCallback(Callback callback);

    public native void registerStorageCallback(StorageCallback callback);

    public native int openMedia(Ticket ticket);

    public native int getPlayProgress();

    public native int play();

    public native int setSpeed(float speed);

    public native int pause();

    public native int seek(int progress);

    public native int closeMedia();

    public native void setData(String key, String value);
}
