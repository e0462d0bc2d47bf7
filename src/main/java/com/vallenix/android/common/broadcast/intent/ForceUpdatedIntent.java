package com.vallenix.android.common.broadcast.intent;

import android.content.Intent;

/**
 * The server no longer supports this version of the app.
 */
public class ForceUpdatedIntent {

    public static final String ACTION = "force.update";

    public Intent getWrappedIntent() {
        return new Intent(ACTION);
    }
}
