package com.vallenix.android.common.broadcast.intent;

import android.content.Intent;

/**
 * The user went to download the new version.
 */
public class StartUpdateClientIntent {

    public static final String ACTION = "start.update.client";

    public Intent getWrappedIntent() {
        return new Intent(ACTION);
    }
}
