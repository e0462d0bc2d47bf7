package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Extra information of the room, sent apart from the room state.
 */
public class RoomExtraInfo extends BaseData {
}
