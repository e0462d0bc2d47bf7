package com.vallenix.android.module.vip_lecture.home.forecast;

import com.vallenix.android.common.data.BaseData;

/**
 * The score forecast of a VIP lecture.
 */
public class VIPLectureForecast extends BaseData {
}
