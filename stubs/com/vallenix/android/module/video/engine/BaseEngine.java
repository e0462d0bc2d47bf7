/*
 * Stand-in for the live-room engine (a native media engine working with its room server; neither
 * is served): it joins no room and carries no media. It keeps the Callback its events go to and
 * hands listeners to it; with no media, every mic is silent.
 */
package com.vallenix.android.module.video.engine;

public class BaseEngine {

    protected final Callback callback;

    public BaseEngine(Callback callback) {
        this.callback = callback;
    }

    public void addEngineCallback(EngineCallback engineCallback) {
        callback.addCallback(engineCallback);
    }

    /**
     * The level of the sound received on a mic, 0 (silence) to 100.
     */
    public int getSpeechOutputLevel(int micId) {
        return 0;
    }
}
