package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The state of a study room, as the engine reports it when it starts an exercise or syncs the room.
 */
public class TrumanZixiRoomInfo extends BaseData {
}
