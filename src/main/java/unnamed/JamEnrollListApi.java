package unnamed;

import android.app.Activity;

import com.vallenix.android.gwy.mkds.data.JamEnroll;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.network.exception.RequestAbortedException;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The mock exams of the current question-bank course that are open to enrolment, with the
 * user's standing in each.
 */
public class JamEnrollListApi {

    interface Service {
        @GET("{tiCourse}/jams/enroll")
        Call<JamEnroll> getEnrollList(@Path("tiCourse") String tiCourse);
    }

    /**
     * Runs on the calling thread.
     */
    public Object syncCall(Activity activity) throws ApiException, RequestAbortedException {
        return RetrofitFactory.execute(RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .getEnrollList(CourseManager.getInstance().getCurrentTiCourse()));
    }
}
