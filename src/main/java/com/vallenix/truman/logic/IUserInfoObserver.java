package com.vallenix.truman.logic;

import com.vallenix.truman.data.UserInfo;

import java.util.List;

/**
 * Hears the users whose names have just come in.
 */
public interface IUserInfoObserver {
    void onUserInfoUpdated(List<UserInfo> userInfos);
}
