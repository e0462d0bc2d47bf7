package com.vallenix.android.uni.activity.list;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * Practice of the questions the user got wrong.
 */
public class ErrorPracticeActivity extends BaseActivity {
}
