package unnamed;

import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.module.interview_qa.data.ExerciseDetail;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Exercises of a course: a question bank's exercise, and the detail of an interview exercise
 * (ExerciseApiUrls gives its base).
 */
public interface ExerciseApi {

    static ExerciseApi create(String tikuPrefix) {
        return RetrofitFactory.getInstance().create(ExerciseApiUrls.baseUrl(tikuPrefix), ExerciseApi.class);
    }

    @GET("exercises/{exerciseId}")
    Observable<Exercise> getExercise(@Path("exerciseId") long exerciseId);

    @GET("mnms/student/exercises/{exerciseId}")
    Observable<BaseRsp<ExerciseDetail>> getExerciseDetail(@Path("exerciseId") long exerciseId);
}
