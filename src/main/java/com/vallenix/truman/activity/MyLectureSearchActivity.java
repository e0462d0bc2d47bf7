package com.vallenix.truman.activity;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * Searches the user's lectures.
 */
public class MyLectureSearchActivity extends BaseActivity {
}
