package com.vallenix.android.sikao.logic;

import com.vallenix.android.uni.exception.NotLoginException;

/**
 * The logged-in user as the logic classes of this package ask for it; the account itself is kept
 * by com.vallenix.android.uni.logic.UserLogic.
 */
public class UserLogic {

    private static UserLogic instance;

    private UserLogic() {
    }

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

    public int getUserId() throws NotLoginException {
        return com.vallenix.android.uni.logic.UserLogic.getInstance().getUserId();
    }
}
