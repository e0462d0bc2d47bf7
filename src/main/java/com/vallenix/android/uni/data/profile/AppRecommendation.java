package com.vallenix.android.uni.data.profile;

import com.vallenix.android.common.data.BaseData;

/**
 * Another app recommended to the user.
 */
public class AppRecommendation extends BaseData {

    private String androidPackage;

    public String getAndroidPackage() {
        return androidPackage;
    }
}
