package com.vallenix.android.module.account.login;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.util.L;

/**
 * What follows the end of a session.
 */
public final class LoginUtils {

    /** The local broadcast that tells the running screens the user has logged out. */
    public static final String ACTION_LOGOUT = "account.logout";

    private LoginUtils() {
    }

    /**
     * Records why the session ended and tells the running screens.
     */
    public static void onLogout(String reason) {
        L.i(LoginUtils.class, "logout: " + reason);
        LocalBroadcastManager.getInstance(FbApplication.getInstance())
                .sendBroadcast(new Intent(ACTION_LOGOUT).putExtra("reason", reason));
    }
}
