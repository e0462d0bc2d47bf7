/*
 * Logs the discovery page's usage events by name through EventLogger. Only a tab selection carries
 * data: its tab id, under the key "tab_id".
 */
package unnamed;

import android.app.Activity;

/**
 * Usage events of the discovery page ("feeds").
 */
public final class DiscoverReporter {

    private DiscoverReporter() {
    }

    public static void logTabSelected(int tabId, Activity activity) {
        EventLogger.log("feeds.tab.selected", new Object[]{"tab_id", tabId});
    }

    public static void logAvatarClick(Activity activity) {
        EventLogger.log("feeds.avatar.click", null);
    }

    public static void logNotificationUpdate(Activity activity) {
        EventLogger.log("feeds.notification.update", null);
    }
}
