package com.vallenix.android.uni.data;

/**
 * The logged-in user as the server describes it.
 */
public class User {

    private int id;
    private String nickname;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
