package com.vallenix.android.uni.activity.question;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The solutions of the collected questions.
 */
public class CollectSolutionActivity extends BaseActivity {
}
