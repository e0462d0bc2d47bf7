/*
 * Builds lesson-service URLs by formatting ids and ranges into paths. Most paths sit under
 * TrumanUrl's course prefix; the per-course ones sit under the app prefix plus the prefix
 * CourseLogic gives for the course id. Locale.ROOT keeps the %d numbers in ASCII digits whatever
 * the device locale.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.truman.constant.TrumanUrl;
import com.vallenix.truman.logic.CourseLogic;

import java.util.List;
import java.util.Locale;

/**
 * Addresses of the lesson service.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    /**
     * The root of the newer (Retrofit) services: the app server's "/android/".
     */
    public static String getBaseUrl() {
        // Unlike getBase, this goes through the app prefix rather than the bare root.
        return TrumanUrl.getPrefix() + "/";
    }

    /**
     * The app server's root: the services that write absolute paths ("/android/...") resolve
     * against it.
     */
    public static String getBase() {
        return TrumanUrl.getRootUrl() + "/";
    }

    /**
     * Per-course prefix: if id2prefix maps course 3 to "x", the result is getPrefix() + "/x".
     */
    private static String coursePrefix(int courseId) {
        return TrumanUrl.getPrefix() + "/" + CourseLogic.getInstance().id2prefix(courseId);
    }

    public static String getCalendarListUrl(long start, long end) {
        // start and end are written as whole numbers with %d; no unit conversion happens here.
        return String.format(Locale.ROOT, "%s/calendar?start=%d&end=%d", TrumanUrl.getCoursePrefix(), start, end);
    }

    public static String getCalendarEpisodesUrl(List<String> courseIds, long start, long end) {
        // The course ids are joined with commas, so ["3","7"] gives courseIds=3,7.
        return String.format(Locale.ROOT, "%s/calendar/episodes?courseIds=%s&start=%d&end=%d", TrumanUrl.getCoursePrefix(),
                TextUtils.join(",", courseIds), start, end);
    }

    public static String getTicketUrl(int courseId, int episodeId) {
        // Example: episodeId 12 gives <course prefix>/episodes/12/ticket.
        return String.format(Locale.ROOT, "%s/episodes/%d/ticket", coursePrefix(courseId), episodeId);
    }

    public static String getLiveServerListUrl(int courseId, int liveId) {
        // liveId fills the same path slot that episodeId fills in the ticket URL.
        return String.format(Locale.ROOT, "%s/episodes/%d/servers", coursePrefix(courseId), liveId);
    }

    public static String getEpisodeMetaUrl(int lectureId, int episodeId) {
        return String.format(Locale.ROOT, "%s/lectures/%d/episodes/%d/meta", TrumanUrl.getCoursePrefix(), lectureId, episodeId);
    }

    public static String getLectureSetBriefUrl(int lectureSetId, int width, int height) {
        return String.format(Locale.ROOT, "%s/lecture_sets/%d/brief?width=%d&height=%d", TrumanUrl.getCoursePrefix(),
                lectureSetId, width, height);
    }

    public static String getLectureSetListUrl(int lectureSetId, int start, int len) {
        return String.format(Locale.ROOT, "%s/lecture_sets/%d/lectures?start=%d&len=%d", TrumanUrl.getCoursePrefix(),
                lectureSetId, start, len);
    }

    public static String getRemindEpisodesUrl() {
        return TrumanUrl.getCoursePrefix() + "/episodes/remind";
    }
}
