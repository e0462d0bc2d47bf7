package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A change of a group's members: action 1 adds the target user to the group, 2 removes them.
 */
public class GroupActionInfo extends BaseData {

    public int group_id;
    public int action;
    public UserInfo target_user;

    public int getGroup_id() {
        return group_id;
    }

    public int getAction() {
        return action;
    }

    public UserInfo getTarget_user() {
        return target_user;
    }
}
