package com.vallenix.android.module.vip_lecture.home.exercise_phase;

import com.vallenix.android.common.data.BaseData;

/**
 * The request body that asks for the handout file of a day plan.
 */
public class VIPLectureMaterialRequest extends BaseData {
}
