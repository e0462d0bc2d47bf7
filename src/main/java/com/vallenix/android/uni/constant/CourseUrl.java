package com.vallenix.android.uni.constant;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * Addresses of a course's data, under the course set's prefix.
 */
public class CourseUrl {

    private static String prefix(int courseId) {
        return TrumanUrl.getCoursePrefix() + "/courses/" + courseId;
    }

    public static String categoriesUrl(int courseId) {
        return prefix(courseId) + "/categories";
    }

    public static String simpleUserReportUrl(int courseId, int userId) {
        return prefix(courseId) + "/users/" + userId + "/report/simple";
    }

    public static String homeMenuUrl(int courseId) {
        return prefix(courseId) + "/menu";
    }
}
