package com.vallenix.android.common.broadcast.intent;

import android.content.Intent;

/**
 * The server offers a newer version of the app.
 */
public class VersionUpdatedIntent {

    public static final String ACTION = "update.version.info";

    public Intent getWrappedIntent() {
        return new Intent(ACTION);
    }
}
