package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A business event of the room (class states and the like).
 */
public class RoomEvent extends BaseData {
}
