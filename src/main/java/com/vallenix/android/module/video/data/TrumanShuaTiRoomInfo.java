package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The state of a question-practice room, as the engine reports it.
 */
public class TrumanShuaTiRoomInfo extends BaseData {
}
