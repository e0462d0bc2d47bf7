package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;

/**
 * The exercise made from a past paper for its PDF.
 */
public class ExerciseInfo extends BaseData {
}
