package com.vallenix.android.uni.activity.question;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The solutions of high-frequency questions.
 */
public class GiantSolutionActivity extends BaseActivity {
}
