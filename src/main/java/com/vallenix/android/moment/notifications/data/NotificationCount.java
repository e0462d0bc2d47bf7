/*
 * Holds two counts and two red-dot flags. The fields are private and have no setters, so their
 * values can only come from reflective filling such as JSON parsing; otherwise they stay 0 and
 * false.
 */
package com.vallenix.android.moment.notifications.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The user's unread community notifications, new follows, and which discovery tabs have news.
 */
public class NotificationCount extends BaseData {

    private int discoverNotificationCount;
    private int followCount;
    private boolean showZhaokaoTabRedDot;
    private boolean showFollowTabRedDot;

    public int getDiscoverNotificationCount() {
        return discoverNotificationCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public boolean isShowZhaokaoTabRedDot() {
        return showZhaokaoTabRedDot;
    }

    public boolean isShowFollowTabRedDot() {
        return showFollowTabRedDot;
    }
}
