package unnamed;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.uni.api.portal.GetSimpleUserReportApi;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.logic.UserLogic;

/**
 * The user's report on a course: the one kept from the last load (the home screen keeps the
 * same one), and a fresh one from the server, which is kept in turn.
 */
public class UserReportManager {

    private static UserReportManager instance;

    public static UserReportManager getInstance() {
        if (instance == null) {
            synchronized (UserReportManager.class) {
                if (instance == null) {
                    instance = new UserReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when no report of this course is kept.
     */
    public SimpleUserReport getCachedReport(int courseId) {
        return new GetSimpleUserReportApi(courseId, UserLogic.getInstance().getUserIdNotException()).getCachedResult();
    }

    /**
     * Runs on the calling thread.
     */
    public SimpleUserReport fetchReport(int courseId) throws NotLoginException, ApiException, RequestAbortedException {
        return new GetSimpleUserReportApi(courseId, UserLogic.getInstance().getUserId()).syncCall(null);
    }
}
