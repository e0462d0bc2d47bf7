package com.vallenix.android.business.upgrade;

import com.vallenix.android.common.data.VersionInfo;

import unnamed.PrefStore;

/**
 * Remembers the newest version the user has looked at (on the about page), so that its red dot
 * is not shown again.
 */
public class UpgradeRedDotManager {

    private static final String FILE = "upgrade.red.dot";
    private static final String KEY_READ_VERSION = "read.version";

    private static UpgradeRedDotManager instance;

    public static UpgradeRedDotManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeRedDotManager.class) {
                if (instance == null) {
                    instance = new UpgradeRedDotManager();
                }
            }
        }
        return instance;
    }

    public void markRead(VersionInfo info) {
        if (info != null && info.getCurrentVersion() != null) {
            PrefStore.set(FILE, KEY_READ_VERSION, info.getCurrentVersion());
        }
    }
}
