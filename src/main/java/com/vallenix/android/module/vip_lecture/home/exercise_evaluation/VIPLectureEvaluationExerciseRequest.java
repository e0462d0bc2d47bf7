package com.vallenix.android.module.vip_lecture.home.exercise_evaluation;

import com.vallenix.android.common.data.BaseData;

/**
 * The request body that creates the evaluation exercise of a VIP lecture.
 */
public class VIPLectureEvaluationExerciseRequest extends BaseData {
}
