package com.vallenix.android.business.upgrade;

import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.common.data.VersionInfo;

/**
 * Whether a newer version of the app is out: the version information that the runtime's
 * client-update check stored (FbRuntime.checkClientUpdate, in FbDataSource) is the state.
 */
public class UpgradeLogic {

    public static final State state = new State();

    private static UpgradeLogic instance;

    public static UpgradeLogic getInstance() {
        if (instance == null) {
            synchronized (UpgradeLogic.class) {
                if (instance == null) {
                    instance = new UpgradeLogic();
                }
            }
        }
        return instance;
    }

    public boolean hasNewVersion() {
        VersionInfo info = state.getUpgradeInfo();
        return info != null && info.hasNewVersion();
    }

    /**
     * The newest version information known; null before the first check.
     */
    public static class State {
        public VersionInfo getUpgradeInfo() {
            return FbDataSource.getInstance().getPrefStore().getVersionInfo();
        }
    }
}
