package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A message of the room business that the engine passes on as it is.
 */
public class GeneralMessage extends BaseData {
}
