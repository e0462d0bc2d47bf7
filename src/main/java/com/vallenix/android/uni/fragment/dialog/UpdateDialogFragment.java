/*
 * Offers an update, showing the kept VersionInfo's version in the title and its change log as the
 * message. showUpdateDialogIfNeed decides whether to show it. Each getter rereads the version info
 * from the pref store, so the dialog shows whatever is stored when it is built. Tapping update
 * starts the client update before the usual positive-button handling.
 */
package com.vallenix.android.uni.fragment.dialog;

import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.data.VersionInfo;
import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.common.delegate.context.FbContextDelegate;
import com.vallenix.android.uni.R;

/**
 * A newer version is out: what changed, and the update or later.
 */
public class UpdateDialogFragment extends AlertDialogFragment {

    /**
     * Shows the dialog when the kept version info names a newer version (or, with force, an
     * unsupported one).
     */
    public static void showUpdateDialogIfNeed(FbContextDelegate delegate, boolean force) {
        VersionInfo versionInfo = FbDataSource.getInstance().getPrefStore().getVersionInfo();
        // Shown when a newer version exists, or, if force is set, when the current version is no
        // longer supported even though hasNewVersion is false.
        if (versionInfo != null && (versionInfo.hasNewVersion() || (force && !versionInfo.isSupported()))) {
            delegate.showDialog(UpdateDialogFragment.class);
        }
    }

    @Override
    protected String getTitle() {
        VersionInfo versionInfo = FbDataSource.getInstance().getPrefStore().getVersionInfo();
        // With no version info the title is formatted with an empty version.
        return getString(R.string.update_title, versionInfo == null ? "" : versionInfo.getCurrentVersion());
    }

    @Override
    protected String getMessage() {
        VersionInfo versionInfo = FbDataSource.getInstance().getPrefStore().getVersionInfo();
        return versionInfo == null ? null : versionInfo.getChangeLog();
    }

    @Override
    protected String getPositiveButtonLabel() {
        return getString(R.string.update_now);
    }

    @Override
    protected String getNegativeButtonLabel() {
        return getString(R.string.update_later);
    }

    @Override
    protected void onPositiveButtonClick() {
        FbRuntime.getInstance().updateClient();
        super.onPositiveButtonClick();
    }
}
