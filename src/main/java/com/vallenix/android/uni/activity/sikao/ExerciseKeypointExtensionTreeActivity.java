package com.vallenix.android.uni.activity.sikao;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The keypoint extension tree of an exercise.
 */
public class ExerciseKeypointExtensionTreeActivity extends BaseActivity {
}
