package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The media of a recorded room opened for playing.
 */
public class MediaInfo extends BaseData {
}
