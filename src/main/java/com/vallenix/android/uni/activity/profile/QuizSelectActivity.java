package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The choice of exam.
 */
public class QuizSelectActivity extends BaseActivity {
}
