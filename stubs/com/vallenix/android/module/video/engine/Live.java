/*
 * Stand-in for the live-room engine's live side (native, not served): no microphone is opened,
 * so the input level is silence; a media filter is applied at once and reported back the way
 * the engine reports it, as the onFilterMedia event of the current user.
 */
package com.vallenix.android.module.video.engine;

import unnamed.UserSession;

public class Live extends BaseEngine {

    public Live(Callback callback) {
        super(callback);
    }

    /**
     * The level of this device's microphone, 0 (silence) to 100.
     */
    public int getSpeechInputLevel() {
        return 0;
    }

    /**
     * Stops (or resumes) receiving a user's audio and video on this device.
     */
    public void filterMedia(int targetUid, boolean audioFilter, boolean videoFilter) {
        callback.onFilterMedia(UserSession.getInstance().getUserId(), targetUid, audioFilter, videoFilter);
    }
}
