package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The servers a live room runs on, as the server hands them out for an episode.
 */
public class ServerConfig extends BaseData {
}
