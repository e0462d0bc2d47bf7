package com.vallenix.android.module.account.login;

import com.vallenix.android.common.util.L;

/**
 * What follows the end of a session.
 */
public final class LoginUtils {

    private LoginUtils() {
    }

    /**
     * Records why the session ended.
     */
    public static void onLogout(String reason) {
        L.i(LoginUtils.class, "logout: " + reason);
    }
}
