package com.vallenix.android.question.common;

import com.vallenix.android.question.common.data.Tag;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiConfig;
import unnamed.ApiObservable;
import unnamed.RetrofitFactory;

/**
 * Calls of a course's question bank that the question pages share.
 */
public interface Api {

    /**
     * The root of the question bank of the course with this prefix (e.g. "xingce").
     */
    static String getBaseUrl(String coursePrefix) {
        return ApiConfig.getBaseUrl() + coursePrefix + "/";
    }

    /**
     * The calls of the question bank of the course with this prefix.
     */
    static Api create(String coursePrefix) {
        return RetrofitFactory.getInstance().create(getBaseUrl(coursePrefix), Api.class);
    }

    @GET("tags/{tagId}")
    ApiObservable<Tag> tagInfo(@Path("tagId") int tagId);

    /**
     * A keypoint: its name and description.
     */
    @GET("keypoints/{keypointId}")
    ApiObservable<Tag> keypointInfo(@Path("keypointId") int keypointId);

    /**
     * Sends answers of an exercise (JSON list of UserAnswer), each with the seconds spent on it.
     */
    @POST("exercises/{exerciseId}/incr")
    Observable<Response<Void>> updateTime(@Path("exerciseId") long exerciseId, @Query("forceUpdate") int forceUpdate,
                                          @Body RequestBody userAnswers);

    /**
     * Hands an exercise in with all its answers (JSON list of UserAnswer).
     */
    @POST("exercises/{exerciseId}/submit")
    Observable<Response<Void>> submit(@Path("exerciseId") long exerciseId, @Body RequestBody userAnswers);

    /**
     * Takes a question out of the user's wrong-question book.
     */
    @DELETE("wrong_questions/{questionId}")
    Observable<Response<Void>> wrongQuestionDelete(@Path("questionId") long questionId);
}
