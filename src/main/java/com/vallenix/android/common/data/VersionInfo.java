package com.vallenix.android.common.data;

import com.vallenix.android.common.FbAppConfig;

/**
 * The app's versions as the server tells them: the newest one, where to get it, and the oldest
 * one it still supports.
 */
public class VersionInfo {

    private String url;
    private String currentVersion;
    private String minVersion;
    private String changeLog;

    public String getUrl() {
        return url;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public boolean isSupported() {
        return minVersion == null || compare(FbAppConfig.getInstance().getVersionName(), minVersion) >= 0;
    }

    public boolean hasNewVersion() {
        return currentVersion != null && compare(currentVersion, FbAppConfig.getInstance().getVersionName()) > 0;
    }

    /**
     * Compares dotted versions number by number: 5.0.10 is newer than 5.0.9.
     */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
