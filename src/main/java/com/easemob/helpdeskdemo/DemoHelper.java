/*
 * Saves the chat account's user name and password in the app's private "helpdesk" preferences,
 * through one shared instance reached by getInstance.
 */
package com.easemob.helpdeskdemo;

import android.content.Context;

import com.vallenix.android.common.FbApplication;

/**
 * The customer-service chat's account on this device.
 */
public class DemoHelper {

    private static final String PREF_NAME = "helpdesk";
    private static final DemoHelper INSTANCE = new DemoHelper();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    private android.content.SharedPreferences preferences() {
        return FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setCurrentUserName(String userName) {
        // Both setters write to the same preferences file under the keys user and password, and
        // commit writes at once, so the value is stored before the call returns.
        preferences().edit().putString("user", userName).commit();
    }

    public void setCurrentPassword(String password) {
        preferences().edit().putString("password", password).commit();
    }
}
