package com.vallenix.android.moment.community;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * The community of the user's exam, and whether the user has joined it (only members post).
 */
public class CommunityInfo extends BaseData implements Serializable {

    private int id;
    private String name;
    private boolean hasJoinCommunity;

    public int getId() {
        return id;
    }

    public boolean isHasJoinCommunity() {
        return hasJoinCommunity;
    }
}
