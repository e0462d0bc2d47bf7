package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group the teacher has split the room into: its id, name and members.
 */
public class GroupInfo extends BaseData implements Serializable {

    public int id;
    public String name;
    public List<UserInfo> members = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<UserInfo> getMembers() {
        return members;
    }
}
