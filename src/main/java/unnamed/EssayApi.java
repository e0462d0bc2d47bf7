/*
 * A single call: the marked report of an essay exercise, looked up by course and exercise id. The
 * service is created against the base url on each call and returned as an ApiObservable.
 */
package unnamed;

import com.vallenix.android.question.common.data.shenlun.report.ShenlunExerciseReport;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Calls of the essay ("shenlun") question bank.
 */
public final class EssayApi {

    interface Service {
        /**
         * For course "c" and exercise 7 the path is "c/exercises/7/report", resolved against the
         * base url.
         */
        @GET("{tiCourse}/exercises/{exerciseId}/report")
        ApiObservable<ShenlunExerciseReport> getExerciseReport(@Path("tiCourse") String tiCourse,
                                                               @Path("exerciseId") long exerciseId);
    }

    private EssayApi() {
    }

    /**
     * The marked report of an essay exercise.
     */
    public static ApiObservable<ShenlunExerciseReport> getExerciseReport(String tiCourse, long exerciseId) {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .getExerciseReport(tiCourse, exerciseId);
    }
}
