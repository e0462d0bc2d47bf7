package com.vallenix.android.uni.logic;

import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.datasource.PrefStore;

/**
 * Who is logged in.
 */
public class UserLogic {

    private static UserLogic instance;

    public static UserLogic getInstance() {
        if (instance == null) {
            synchronized (UserLogic.class) {
                if (instance == null) {
                    instance = new UserLogic();
                }
            }
        }
        return instance;
    }

    public User getLoginUser() {
        return PrefStore.getInstance().getLoginUser();
    }

    public void saveLoginUser(User user) {
        PrefStore.getInstance().setLoginUser(user);
    }

    public boolean isUserLogin() {
        return getLoginUser() != null;
    }
}
