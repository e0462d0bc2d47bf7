package com.vallenix.android.uni.feature.pay.api;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * Addresses of the order and payment service.
 */
public class ApiUrl {

    private static String prefix() {
        return TrumanUrl.getCoursePrefix() + "/pay";
    }

    public static String payOrderUrl() {
        return prefix() + "/orders";
    }

    public static String payAlipayUrl() {
        return prefix() + "/alipay";
    }

    public static String payWeixinUrl() {
        return prefix() + "/weixin";
    }

    public static String payUnionpayUrl() {
        return prefix() + "/unionpay";
    }

    /**
     * Answers the plain text true once the product is paid.
     */
    public static String payStatusUrl(String productId) {
        return prefix() + "/status/" + productId;
    }

    public static String payFreeUrl(int lectureId) {
        return prefix() + "/free/" + lectureId;
    }
}
