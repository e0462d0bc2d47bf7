package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The pass that lets this user into a live or recorded lesson. The engine reads it as it came
 * from the server, with the session cookie the screen adds.
 */
public class Ticket extends BaseData {

    private String cookie;

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
