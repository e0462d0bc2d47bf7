package com.vallenix.android.module.vip_lecture.home.exercise_phase;

import com.vallenix.android.common.data.BaseData;

/**
 * The request body that creates the exercise of a day plan.
 */
public class VIPLecturePhaseExerciseRequest extends BaseData {
}
