/*
 * Hands out one shared UIConst holding the framework's text choices: the update notification uses
 * the new-version string when supported is true and the force-update string otherwise, and the
 * default title is the app's name.
 */
package com.vallenix.android.common.constant;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.uni.R;

/**
 * Texts of the app's framework.
 */
public final class FbConstHelper {

    private static final UIConst UI_CONST = new UIConst();

    private FbConstHelper() {
    }

    public static UIConst getUIConst() {
        return UI_CONST;
    }

    public static class UIConst {

        public int notificationTextNewVersion(boolean supported) {
            return supported ? R.string.notification_new_version : R.string.notification_force_update;
        }

        public String getDefaultNotificationTitle() {
            return FbApplication.getInstance().getString(R.string.app_name);
        }
    }
}
