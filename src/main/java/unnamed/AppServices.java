/*
 * Lazily created singleton that hands out one UpgradeService and one OfficialAccounts, both built
 * with the instance and kept for its lifetime. UpgradeService shows an AppCompat dialog: the title
 * holds the version info's current version, the message is its change log, the update button opens
 * its URL in the browser, and the later button just closes it. OfficialAccounts reads the account
 * names from the application's string resources.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.data.VersionInfo;
import com.vallenix.android.common.util.FbActivityUtils;
import com.vallenix.android.uni.R;

/**
 * Services of the app that the newer screens reach through one place: the upgrade dialog and
 * the app's official accounts.
 */
public class AppServices {

    private static AppServices instance;

    private final UpgradeService upgradeService = new UpgradeService();
    private final OfficialAccounts officialAccounts = new OfficialAccounts();

    public static AppServices getInstance() {
        if (instance == null) {
            synchronized (AppServices.class) {
                if (instance == null) {
                    instance = new AppServices();
                }
            }
        }
        return instance;
    }

    public UpgradeService getUpgradeService() {
        return upgradeService;
    }

    public OfficialAccounts getOfficialAccounts() {
        return officialAccounts;
    }

    public static class UpgradeService {
        /**
         * The new version's changes, and a button that fetches it in the browser.
         */
        public void showUpgradeDialog(Activity activity, VersionInfo info) {
            // The caller must pass an activity that can still show a dialog; no finishing check is
            // made here.
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.upgrade_dialog_title, info.getCurrentVersion()))
                    .setMessage(info.getChangeLog())
                    .setPositiveButton(R.string.upgrade_dialog_update,
                            (dialog, which) -> FbActivityUtils.openBrowser(activity, info.getUrl()))
                    .setNegativeButton(R.string.upgrade_dialog_later, null)
                    .show();
        }
    }

    public static class OfficialAccounts {
        public String getWeixinAccount() {
            // Read from resources on every call, so the strings follow the application's current
            // configuration.
            return FbApplication.getInstance().getString(R.string.official_weixin_account);
        }

        public String getWeiboAccount() {
            return FbApplication.getInstance().getString(R.string.official_weibo_account);
        }
    }
}
