package com.vallenix.android.uni.constant;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * Addresses of the account service.
 */
public class ApeUrl {

    public static String loginUrl() {
        return TrumanUrl.getPrefix() + "/users/signin";
    }

    public static String ssoLoginUrl() {
        return TrumanUrl.ssoLoginUrl();
    }

    public static String retrievePasswordUrl() {
        return TrumanUrl.getPrefix() + "/users/password/retrieve";
    }

    public static String serverTimeUrl() {
        return TrumanUrl.getPrefix() + "/time";
    }
}
