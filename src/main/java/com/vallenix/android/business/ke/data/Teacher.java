package com.vallenix.android.business.ke.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The teacher of an episode: user id, name and avatar.
 */
public class Teacher extends BaseData {

    private int userId;
    private String name;
    private String avatar;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
