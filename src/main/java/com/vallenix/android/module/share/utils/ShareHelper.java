package com.vallenix.android.module.share.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.ShareChannelConfig;

/**
 * The names (as usage logs give them) of the share channels: those of ShareChannelConfig, the
 * community post (5) and the copied link (6).
 */
public final class ShareHelper {

    public static final int CHANNEL_POST = 5;
    public static final int CHANNEL_COPY_LINK = 6;

    public static final Map<Integer, String> CHANNEL_NAMES;

    static {
        Map<Integer, String> names = new HashMap<>();
        for (int channel : ShareChannelConfig.getInstance().getChannels()) {
            names.put(channel, ShareChannelConfig.getInstance().getChannelName(channel));
        }
        names.put(CHANNEL_POST, "动态");
        names.put(CHANNEL_COPY_LINK, "复制链接");
        CHANNEL_NAMES = Collections.unmodifiableMap(names);
    }

    private ShareHelper() {
    }
}
