package com.vallenix.android.uni.util;

import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.ArrayList;

/**
 * Data the app hands to its other modules.
 */
public class TransModuleDataUtils {

    /**
     * The logged-in user for the customer-service module: email, phone and nickname, in that
     * order (nulls without a user).
     */
    public static ArrayList<String> getUserInfoForIntent() {
        User user = UserLogic.getInstance().getLoginUser();
        ArrayList<String> info = new ArrayList<String>();
        info.add(user == null ? null : user.getEmail());
        info.add(user == null ? null : user.getPhone());
        info.add(user == null ? null : user.getNickname());
        return info;
    }
}
