package com.vallenix.android.uni.constant;

import com.vallenix.android.uni.BuildConfig;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.truman.constant.TrumanUrl;

/**
 * Addresses of the course-set catalogue and of what belongs to the current course set.
 */
public class CourseSetUrl {

    private static String getCourseSetPrefix() {
        return TrumanUrl.getPrefix() + "/" + CourseSetManager.getInstance().getCurrCourseSetPrefix();
    }

    public static String courseSetListUrl() {
        return TrumanUrl.getPrefix() + "/course_sets";
    }

    /**
     * The download page of this app, opened when the server no longer supports its version.
     */
    public static String forceUpdateUrl() {
        return TrumanUrl.getRootUrl() + "/apps/" + BuildConfig.APP_CODE;
    }

    public static String quizCourseListUrl(int quizId) {
        return getCourseSetPrefix() + "/quizzes/" + quizId + "/courses";
    }

    public static String courseSetUserUrl() {
        return getCourseSetPrefix() + "/users/current";
    }

    /**
     * The ranges of the user's exam: those chosen and those offered.
     */
    public static String quizRangeUrl() {
        return getCourseSetPrefix() + "/users/current/quiz/range";
    }

    public static String updateQuizRangeUrl() {
        return getCourseSetPrefix() + "/users/current/quiz/range/update";
    }
}
