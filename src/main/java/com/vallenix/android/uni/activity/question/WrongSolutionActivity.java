package com.vallenix.android.uni.activity.question;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The solutions of the wrong questions.
 */
public class WrongSolutionActivity extends BaseActivity {
}
