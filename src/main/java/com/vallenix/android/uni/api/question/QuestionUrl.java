/*
 * Builds course question addresses by appending path pieces to courseUrl, so every address shares
 * TrumanUrl's course prefix and "/courses/{id}". For courseId 12 and exerciseId 34,
 * exerciseIncrUrl gives that prefix plus "/courses/12/exercises/34/incr".
 */
package com.vallenix.android.uni.api.question;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * Addresses of a course's exercises, questions and solutions.
 */
public final class QuestionUrl {

    /**
     * Only static builders; no instances.
     */
    private QuestionUrl() {
    }

    public static String courseUrl(int courseId) {
        return TrumanUrl.getCoursePrefix() + "/courses/" + courseId;
    }

    public static String exercisesUrl(int courseId) {
        return courseUrl(courseId) + "/exercises";
    }

    public static String exerciseUrl(int courseId, int exerciseId) {
        return exercisesUrl(courseId) + "/" + exerciseId;
    }

    public static String exerciseIncrUrl(int courseId, int exerciseId) {
        return exerciseUrl(courseId, exerciseId) + "/incr";
    }

    public static String exerciseReportUrl(int courseId, int exerciseId) {
        return exerciseUrl(courseId, exerciseId) + "/report";
    }

    public static String exerciseSolutionsUrl(int courseId, int exerciseId) {
        return exerciseUrl(courseId, exerciseId) + "/solutions";
    }

    public static String questionsUrl(int courseId) {
        return courseUrl(courseId) + "/questions";
    }

    /**
     * Course-wide solutions, unlike exerciseSolutionsUrl, which sits under one exercise.
     */
    public static String solutionsUrl(int courseId) {
        return courseUrl(courseId) + "/solutions";
    }
}
