package com.vallenix.android.common.broadcast.intent;

import android.content.Intent;

/**
 * Closes the open screens ("all"), before the app starts over at home.
 */
public class KillActivityIntent {

    public static final String ACTION = "kill.activity";

    private final String target;

    public KillActivityIntent(String target) {
        this.target = target;
    }

    public Intent getWrappedIntent() {
        return new Intent(ACTION).putExtra("target", target);
    }
}
