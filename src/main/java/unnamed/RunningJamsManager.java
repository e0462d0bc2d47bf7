/*
 * Fetches the mock exams still running in the current question-bank course. getInstance lazily
 * makes one shared instance. getRunningJams creates a Retrofit Service on ApiConfig's base url,
 * fills {tiCourse} with CourseManager's current course, and runs the call through
 * RetrofitFactory.execute.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.gwy.mkds.data.RunningJams;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.network.exception.RequestAbortedException;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The mock exams of the current question-bank course that are not over yet, as the server
 * tells them now.
 */
public class RunningJamsManager {

    interface Service {
        /**
         * The path is relative, so Retrofit resolves it against the base url; a course key "abc"
         * gives abc/jams/running.
         */
        @GET("{tiCourse}/jams/running")
        Call<RunningJams> getRunningJams(@Path("tiCourse") String tiCourse);
    }

    private static RunningJamsManager instance;

    public static RunningJamsManager getInstance() {
        if (instance == null) {
            synchronized (RunningJamsManager.class) {
                if (instance == null) {
                    instance = new RunningJamsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the calling thread.
     */
    public RunningJams getRunningJams(Context context) throws ApiException, RequestAbortedException {
        // A new service is created and the current course is read on every call, so a course
        // switch takes effect on the next call. Errors arrive as the declared ApiException or
        // RequestAbortedException.
        return RetrofitFactory.execute(RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .getRunningJams(CourseManager.getInstance().getCurrentTiCourse()));
    }
}
