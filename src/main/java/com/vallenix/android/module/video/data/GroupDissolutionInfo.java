package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The notice that the teacher has dissolved the room's groups.
 */
public class GroupDissolutionInfo extends BaseData {
}
