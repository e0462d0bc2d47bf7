/*
 * Builds account addresses by appending fixed paths to TrumanUrl's prefix, which is read anew at
 * each call. ssoLoginUrl alone is taken whole from TrumanUrl.
 */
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
        // No prefix is added here.
        return TrumanUrl.ssoLoginUrl();
    }

    public static String retrievePasswordUrl() {
        return TrumanUrl.getPrefix() + "/users/password/retrieve";
    }

    public static String serverTimeUrl() {
        return TrumanUrl.getPrefix() + "/time";
    }

    public static String checkPhoneUrl(String phone) {
        // The phone is appended as given: phone "123" yields the prefix plus "/users/phones/123".
        return TrumanUrl.getPrefix() + "/users/phones/" + phone;
    }

    public static String phoneVerificationUrl() {
        return TrumanUrl.getPrefix() + "/users/verification";
    }

    public static String phoneVerificationCheckUrl() {
        // phoneVerificationUrl's path with "/check" appended.
        return TrumanUrl.getPrefix() + "/users/verification/check";
    }

    public static String registerMobileUrl() {
        return TrumanUrl.getPrefix() + "/users/register";
    }

    public static String resetPasswordUrl() {
        return TrumanUrl.getPrefix() + "/users/password/reset";
    }

    public static String editPasswordUrl() {
        return TrumanUrl.getPrefix() + "/users/password";
    }
}
