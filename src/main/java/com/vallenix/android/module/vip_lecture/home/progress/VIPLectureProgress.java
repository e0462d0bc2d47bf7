package com.vallenix.android.module.vip_lecture.home.progress;

import com.vallenix.android.common.data.BaseData;

/**
 * The study progress of a VIP lecture.
 */
public class VIPLectureProgress extends BaseData {
}
