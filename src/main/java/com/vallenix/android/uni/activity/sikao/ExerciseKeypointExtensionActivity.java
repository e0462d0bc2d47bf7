package com.vallenix.android.uni.activity.sikao;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The keypoint extension of an exercise.
 */
public class ExerciseKeypointExtensionActivity extends BaseActivity {
}
