package com.vallenix.android.uni.data;

/**
 * A beta build as the beta-distribution service describes it.
 */
public class InnerTestVersion {

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }
}
