package com.vallenix.android.sikao.util;

import android.content.Context;

import io.vov.vitamio.Vitamio;

/**
 * The video player library's state.
 */
public final class VitamioUtils {

    private VitamioUtils() {
    }

    /**
     * Whether the player's libraries are set up in this process.
     */
    public static boolean isInitialized(Context context) {
        return Vitamio.isInitialized(context);
    }
}
