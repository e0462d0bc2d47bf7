package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A lottery the teacher starts or ends in a live room, as the engine reports it.
 */
public class LotteryBrief extends BaseData {
}
