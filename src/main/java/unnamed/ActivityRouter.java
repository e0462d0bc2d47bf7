package unnamed;

import android.app.Activity;

import com.vallenix.android.uni.util.ActivityUtils;

/**
 * Opens screens by what they show.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    /**
     * The detail of a lecture; from says where the user came from.
     */
    public static void openLecture(Activity activity, int lectureId, String from) {
        ActivityUtils.toLectureDetail(activity, lectureId, from);
    }
}
