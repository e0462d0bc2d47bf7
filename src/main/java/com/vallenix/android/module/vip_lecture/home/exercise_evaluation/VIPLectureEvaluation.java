package com.vallenix.android.module.vip_lecture.home.exercise_evaluation;

import com.vallenix.android.common.data.BaseData;

/**
 * The evaluation of a VIP lecture.
 */
public class VIPLectureEvaluation extends BaseData {
}
