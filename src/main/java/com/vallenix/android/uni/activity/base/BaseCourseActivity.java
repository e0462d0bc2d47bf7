package com.vallenix.android.uni.activity.base;

import com.vallenix.android.base.activity.BaseActivity;

/**
 * A newer screen about one course of the older ones: the "course_id" extra names it.
 */
public class BaseCourseActivity extends BaseActivity {

    public int getCourseId() {
        return getIntent().getIntExtra("course_id", 0);
    }
}
