package com.vallenix.android.sikao.fragment.loaddata;

import com.vallenix.android.uni.logic.CourseManager;

/**
 * A LoadDataFragment about the user's current course.
 */
public abstract class BaseCourseLoadDataFragment<T> extends LoadDataFragment<T> {

    protected int getCourseId() {
        return CourseManager.getInstance().getCurrentCourseId();
    }
}
