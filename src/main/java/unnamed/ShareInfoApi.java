package unnamed;

import android.app.Activity;

import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.network.exception.RequestAbortedException;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * What the server says a share of the user's report on a course sends: title, description,
 * link, text and the id it gave the shared report.
 */
public class ShareInfoApi {

    interface Service {
        @GET("{course}/courses/{courseId}/report/share")
        Call<ShareInfo> getShareInfo(@Path("course") String course, @Path("courseId") int courseId);
    }

    private final Course course;
    private final int courseId;

    private ShareInfoApi(Course course, int courseId) {
        this.course = course;
        this.courseId = courseId;
    }

    public static ShareInfoApi create(Course course, int courseId) {
        return new ShareInfoApi(course, courseId);
    }

    /**
     * Runs the request on the calling thread. The activity has no use in this client.
     */
    public ShareInfo syncCall(Activity activity) throws ApiException, RequestAbortedException {
        ShareInfo info = RetrofitFactory.execute(RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .getShareInfo(course.getPrefix(), courseId));
        if (info == null) {
            throw new ApiException("no share info for course " + courseId);
        }
        return info;
    }
}
