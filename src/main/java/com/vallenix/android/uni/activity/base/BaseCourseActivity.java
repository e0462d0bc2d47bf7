package com.vallenix.android.uni.activity.base;

import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;

import unnamed.CourseManager;

/**
 * A newer screen about one course of the older ones: the "course_id" extra names it. Its
 * question-bank course (tiCourse) is the route's, else the current one.
 */
public class BaseCourseActivity extends BaseActivity {

    @PathVariable
    protected String tiCourse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (tiCourse == null) {
            tiCourse = CourseManager.getInstance().getCurrentTiCourse();
        }
    }

    public int getCourseId() {
        return getIntent().getIntExtra("course_id", 0);
    }
}
