package com.vallenix.android.uni.datasource;

import com.vallenix.android.common.dataSource.FbPrefStore;
import com.vallenix.android.common.exception.JsonException;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.data.User;

/**
 * The app's own preferences.
 */
public class PrefStore extends FbPrefStore {

    private static final String KEY_LOGIN_USER = "login.user";

    private static PrefStore me;

    private PrefStore() {
    }

    public static PrefStore getInstance() {
        if (me == null) {
            synchronized (PrefStore.class) {
                if (me == null) {
                    me = new PrefStore();
                }
            }
        }
        return me;
    }

    public User getLoginUser() {
        try {
            return getJsonValueFromCommon(KEY_LOGIN_USER, User.class);
        } catch (JsonException e) {
            L.e(this, e);
            return null;
        }
    }

    public void setLoginUser(User user) {
        innerSaveJson(commonPreference(), KEY_LOGIN_USER, user);
    }
}
