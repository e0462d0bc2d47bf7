package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The groups the teacher has split the room into.
 */
public class GroupCreateInfo extends BaseData {

    public List<GroupInfo> group_infos;

    public List<GroupInfo> getGroup_infos() {
        return group_infos;
    }
}
