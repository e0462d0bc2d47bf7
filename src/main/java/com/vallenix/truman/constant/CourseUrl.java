/*
 * Builds REST URLs for course resources. Each URL is TrumanUrl's root, or its CDN root for
 * keynotes, followed by "/android/" and a course path segment from CourseLogic.id2prefix. Several
 * builders hard-code course 3, and the comment-list, summary and QQ-group builders use the fixed
 * "sikao" segment. Builders with %d use Locale.ROOT, so ids print as ASCII digits whatever the
 * device locale.
 */
package com.vallenix.truman.constant;

import com.vallenix.truman.logic.CourseLogic;

import java.util.Locale;

public class CourseUrl {
    private static String getPrefix(int course) {
        return TrumanUrl.getRootUrl() + "/android/" + CourseLogic.getInstance().id2prefix(course);
    }

    /**
     * Fixed path segment, used in place of the course-id mapping.
     */
    private static String getPrefix() {
        return TrumanUrl.getRootUrl() + "/android/sikao";
    }

    /**
     * Same layout as getPrefix(course) but on the CDN root; in this class only keynoteUrl uses it.
     */
    private static String getCdnPrefix(int course) {
        return TrumanUrl.getCdnRootUrl() + "/android/" + CourseLogic.getInstance().id2prefix(course);
    }

    public static String episodeUrl(int course, int episodeId) {
        return getPrefix(course) + "/episodes/" + episodeId;
    }

    public static String episodeListUrl(int course) {
        return getPrefix(course) + "/episodes/list";
    }

    public static String episodeMetaUrl(int course, int episodeId) {
        return getPrefix(course) + "/episodes/" + episodeId + "/downloads/meta";
    }

    public static String myLectureListUrl(int course) {
        return getPrefix(course) + "/lectures/my";
    }

    public static String keynoteUrl(int course, int keynoteId) {
        return getCdnPrefix(course) + "/keynotes/" + keynoteId;
    }

    public static String strokeUrl(int course) {
        return getPrefix(course) + "/strokes";
    }

    public static String messageUrl(int course) {
        return getPrefix(course) + "/messages/latest";
    }

    public static String episodeCommentUrl(int course, int episodeId) {
        return getPrefix(course) + "/episodes/" + episodeId + "/comments";
    }

    /**
     * Example: episodeId 42 gives "<prefix>/episodes/42/downloads/media", and episodeCmdUrl(42, 7)
     * appends "?type=cmd&chunkId=7".
     */
    private static String episodeMediaUrl(int episodeId) {
        return String.format(Locale.ROOT, "%s/episodes/%d/downloads/media", getPrefix(3), episodeId);
    }

    public static String episodeCmdUrl(int episodeId, int recordId) {
        return String.format(Locale.ROOT, "%s?type=cmd&chunkId=%d", episodeMediaUrl(episodeId), recordId);
    }

    public static String episodeRtpUrl(int episodeId, int recordId) {
        return String.format(Locale.ROOT, "%s?type=rtp&chunkId=%d", episodeMediaUrl(episodeId), recordId);
    }

    public static String keynoteMetaUrl(int episodeId) {
        return String.format(Locale.ROOT, "%s/keynotes?episodeId=%d", getPrefix(3), episodeId);
    }

    /**
     * Appends the query to strokeUrl(3), e.g. (5, 9, 2) gives
     * "<strokes>?episodeId=5&keynoteId=9&pageNum=2".
     */
    public static String strokePageUrl(int episodeId, int keynoteId, int pageNum) {
        return String.format(Locale.ROOT, "%s?episodeId=%d&keynoteId=%d&pageNum=%d", strokeUrl(3), episodeId, keynoteId,
                pageNum);
    }

    public static String commentMineUrl(int episodeId) {
        return String.format(Locale.ROOT, "%s/episodes/%d/comments/my", getPrefix(), episodeId);
    }

    public static String commentListUrl(int episodeId) {
        return String.format(Locale.ROOT, "%s/episodes/%d/comments", getPrefix(), episodeId);
    }

    /**
     * No Locale is given, but the only argument is a %s string, so the result does not depend on
     * the default locale.
     */
    public static String lectureSummariesUrl() {
        return String.format("%s/student/lecture_summaries", getPrefix());
    }

    /**
     * %s on the boxed int uses Integer.toString, so lectureId 15 gives
     * ".../lectures/my/15/summary".
     */
    public static String joinQQGroupUrl(int lectureId) {
        return String.format("%s/lectures/my/%s/summary", getPrefix(), lectureId);
    }
}
