/*
 * Stand-in for the Easemob 2.x IM SDK (not served by any registry): the IM accounts and the
 * logged-in user are kept on this device, in the app's preferences. createAccountOnServer fails
 * with -1015 for an account that exists; login fails with -1005 for a wrong password.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;
import com.vallenix.android.common.FbApplication;

public class EMChatManager {

    public static final int USER_ALREADY_EXISTS = -1015;
    public static final int INVALID_PASSWORD = -1005;

    private static final String PREF_NAME = "easemob.accounts";
    private static final EMChatManager INSTANCE = new EMChatManager();

    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences accounts() {
        return FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void createAccountOnServer(String user, String password) throws EaseMobException {
        if (accounts().contains(user)) {
            throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
        }
        accounts().edit().putString(user, password).commit();
    }

    public void login(String user, String password, EMCallBack callback) {
        synchronized (this) {
            if (!password.equals(accounts().getString(user, null))) {
                callback.onError(INVALID_PASSWORD, "invalid user or password");
                return;
            }
            currentUser = user;
        }
        callback.onSuccess();
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * The conversations are kept on this device already; there is nothing to fetch.
     */
    public void loadAllConversations() {
    }
}
