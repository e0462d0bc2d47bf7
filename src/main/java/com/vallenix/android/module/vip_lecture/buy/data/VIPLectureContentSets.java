package com.vallenix.android.module.vip_lecture.buy.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The content sets a VIP lecture can be bought with, for a question bank.
 */
public class VIPLectureContentSets extends BaseData {
}
