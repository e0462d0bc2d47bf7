package com.vallenix.truman.logic;

import com.vallenix.android.uni.BuildConfig;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.logic.CourseSetManager;

/**
 * Course sets of the lesson screens, by id.
 */
public class CourseLogic {

    private static final CourseLogic INSTANCE = new CourseLogic();

    public static CourseLogic getInstance() {
        return INSTANCE;
    }

    /**
     * The address prefix of course set id, this app's own when the catalogue doesn't know it.
     */
    public String id2prefix(int courseSetId) {
        CourseSet courseSet = CourseSetManager.getInstance().getCourseSet(courseSetId);
        return courseSet == null ? BuildConfig.TRUMAN_COURSE_SET_PREFIX : courseSet.getPrefix();
    }
}
