package com.vallenix.android.moment.user.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A community user as the server gives it: id and the name shown for them.
 */
public class UserInfo extends BaseData implements Serializable {

    private long userId;
    private String displayName;

    public UserInfo(long userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public long getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
