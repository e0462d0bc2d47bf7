/*
 * Collects action-to-callback pairs for a screen's local broadcasts; a receiver reads the live map
 * both to build its filter and to dispatch.
 */
package com.vallenix.android.common.broadcast;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local broadcasts a screen listens to, each with who hears it.
 */
public class BroadcastConfig {

    public interface BroadcastCallback {
        void onBroadcast(Intent intent);
    }

    private final Map<String, BroadcastCallback> callbacks = new LinkedHashMap<String, BroadcastCallback>();

    public BroadcastConfig addConfig(String action, BroadcastCallback callback) {
        // A repeated action replaces its earlier callback; the LinkedHashMap keeps insertion
        // order.
        callbacks.put(action, callback);
        return this;
    }

    public BroadcastConfig register(String action, BroadcastCallback callback) {
        return addConfig(action, callback);
    }

    public Map<String, BroadcastCallback> getCallbacks() {
        return callbacks;
    }
}
