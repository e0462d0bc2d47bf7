package com.vallenix.android.uni.util;

import com.vallenix.android.uni.BuildConfig;
import com.vallenix.android.uni.data.InnerTestVersion;

/**
 * Compares a beta build with this one.
 */
public final class UpdateVersionUtils {

    private UpdateVersionUtils() {
    }

    /**
     * 1 when the beta build is newer than this one, else 0.
     */
    public static int getLatestVersion(InnerTestVersion version) {
        return version != null && version.getVersionCode() > BuildConfig.VERSION_CODE ? 1 : 0;
    }
}
