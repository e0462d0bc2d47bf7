package com.vallenix.android.uni.logic;

import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.datasource.PrefStore;
import com.vallenix.android.uni.exception.NotLoginException;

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

    public User getUserInfo() {
        return getLoginUser();
    }

    public void saveLoginUser(User user) {
        PrefStore.getInstance().setLoginUser(user);
    }

    /**
     * Keeps the user who just logged in, with the account typed and whether it came through a
     * partner site.
     */
    public void saveLoginUser(String account, User user, boolean isSso) {
        saveLoginUser(user);
        com.vallenix.truman.datasource.PrefStore.getInstance().setUserAccount(account);
        com.vallenix.truman.datasource.PrefStore.getInstance().setIsSsoAccount(isSso);
    }

    public void saveUserPassword(String encryptedPassword) {
        com.vallenix.truman.datasource.PrefStore.getInstance().setUserPassword(encryptedPassword);
    }

    public int getUserId() throws NotLoginException {
        User user = getLoginUser();
        if (user == null) {
            throw new NotLoginException();
        }
        return user.getId();
    }

    /**
     * The logged-in user's id, 0 without one.
     */
    public int getUserIdNotException() {
        User user = getLoginUser();
        return user == null ? 0 : user.getId();
    }

    public boolean isUserLogin() {
        return getLoginUser() != null;
    }

    /**
     * The id of the user's exam; 0 without a user or an exam.
     */
    public int getUserQuizId() {
        User user = getLoginUser();
        return user == null || user.getQuiz() == null ? 0 : user.getQuiz().getId();
    }

    /**
     * Whether the user's membership has ended (or there is no user).
     */
    public boolean isUserExpired() {
        User user = getLoginUser();
        return user == null || user.getExpireTime() <= System.currentTimeMillis();
    }

    public void logout() {
        PrefStore.getInstance().setLoginUser(null);
        FbCookieStore.getInstance().clear();
    }
}
