package unnamed;

import android.net.Uri;

/**
 * Addresses of shared content.
 */
public class ShareUrlUtils {

    /**
     * The picture of a shared report, by the id that its share info gave it.
     */
    public static String getReportImageUrl(int courseId, String sharedId) {
        return ApiConfig.getBaseUrl() + CourseManager.getInstance().getCourse(courseId).getPrefix() + "/courses/" + courseId
                + "/report/shares/" + Uri.encode(sharedId == null ? "" : sharedId) + "/image";
    }
}
