/*
 * Builds course data addresses. Most hang under prefix(courseId), while tipUrl and the two
 * homework addresses use the course prefix without a course id.
 */
package com.vallenix.android.uni.constant;

import com.vallenix.truman.constant.TrumanUrl;

import java.util.List;
import java.util.Locale;

/**
 * Addresses of a course's data, under the course set's prefix.
 */
public class CourseUrl {

    /**
     * Same shape as QuestionUrl.courseUrl: the course prefix, "/courses/" and the id.
     */
    private static String prefix(int courseId) {
        return TrumanUrl.getCoursePrefix() + "/courses/" + courseId;
    }

    public static String categoriesUrl(int courseId) {
        return prefix(courseId) + "/categories";
    }

    public static String simpleUserReportUrl(int courseId, int userId) {
        return prefix(courseId) + "/users/" + userId + "/report/simple";
    }

    public static String userReportMetaUrl(int courseId, int userId) {
        return prefix(courseId) + "/users/" + userId + "/report/meta";
    }

    public static String tagUrl(int courseId, int tagId) {
        return prefix(courseId) + "/tags/" + tagId;
    }

    public static String tipUrl(int tipId) {
        return TrumanUrl.getCoursePrefix() + "/tips/" + tipId;
    }

    public static String homeMenuUrl(int courseId) {
        return prefix(courseId) + "/menu";
    }

    /**
     * The homework of the given lectures, newest first, size at most, published before
     * publishTime (0: from the newest).
     */
    public static String homeworkListUrl(List<Long> lectureIds, long publishTime, int size) {
        // Joins the lecture ids with a comma between each pair; lectureIds must not be null.
        StringBuilder ids = new StringBuilder();
        for (Long id : lectureIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        // Locale.ROOT keeps %d as plain ASCII digits. For lectureIds [5, 9], publishTime 0 and
        // size 20 this gives the prefix plus "/homeworks?lectureIds=5,9&publishTime=0&len=20".
        return String.format(Locale.ROOT, "%s/homeworks?lectureIds=%s&publishTime=%d&len=%d",
                TrumanUrl.getCoursePrefix(), ids, publishTime, size);
    }

    public static String homeworkReportUrl(long homeworkId) {
        // %d takes the long id directly, under Locale.ROOT like homeworkListUrl.
        return String.format(Locale.ROOT, "%s/homeworks/%d/report", TrumanUrl.getCoursePrefix(), homeworkId);
    }
}
