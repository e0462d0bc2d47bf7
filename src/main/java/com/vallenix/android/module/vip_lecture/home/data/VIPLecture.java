package com.vallenix.android.module.vip_lecture.home.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A VIP lecture of the user.
 */
public class VIPLecture extends BaseData {
}
