package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The notice that a user was put out of the room.
 */
public class KickUserMessage extends BaseData {
}
