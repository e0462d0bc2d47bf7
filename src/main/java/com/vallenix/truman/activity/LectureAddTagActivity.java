package com.vallenix.truman.activity;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * Adds a tag to a lecture.
 */
public class LectureAddTagActivity extends BaseActivity {
}
