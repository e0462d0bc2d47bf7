package com.vallenix.android.uni.activity.question;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The solutions of the questions with notes.
 */
public class NoteSolutionActivity extends BaseActivity {
}
