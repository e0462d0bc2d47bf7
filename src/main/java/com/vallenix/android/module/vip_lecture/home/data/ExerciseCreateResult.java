package com.vallenix.android.module.vip_lecture.home.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The answer of creating a VIP lecture exercise.
 */
public class ExerciseCreateResult extends BaseData {
}
