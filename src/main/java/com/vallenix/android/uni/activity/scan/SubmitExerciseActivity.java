package com.vallenix.android.uni.activity.scan;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The submit of a scanned answer sheet.
 */
public class SubmitExerciseActivity extends BaseActivity {
}
