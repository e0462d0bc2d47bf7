package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A line the teacher drew on a slide.
 */
public class Stroke extends BaseData {
}
