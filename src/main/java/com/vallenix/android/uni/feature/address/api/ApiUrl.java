/*
 * Builds the address service URLs, all under the course prefix plus /addresses; delete and update
 * put the address id in the path.
 */
package com.vallenix.android.uni.feature.address.api;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * Addresses of the user's delivery-address service.
 */
public class ApiUrl {

    private static String prefix() {
        return TrumanUrl.getCoursePrefix() + "/addresses";
    }

    public static String addressList() {
        return prefix();
    }

    public static String addressAdd() {
        return prefix() + "/add";
    }

    public static String addressDefaultGet() {
        return prefix() + "/default";
    }

    /**
     * For id 12 the path ends in /addresses/12/delete.
     */
    public static String addressDelete(int id) {
        return prefix() + "/" + id + "/delete";
    }

    public static String addressUpdate(int id) {
        return prefix() + "/" + id + "/update";
    }
}
