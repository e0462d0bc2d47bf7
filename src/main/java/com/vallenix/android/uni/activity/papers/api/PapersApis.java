/*
 * Declares the Retrofit endpoints for sub-labels, paper pages, a single paper, a paper's PDF
 * exercise info and banners of a given type, each with the course in its path. getInstance asks
 * RetrofitFactory for an implementation bound to the base URL from ApiConfig. Each call returns an
 * ApiObservable of the parsed response body.
 */
package com.vallenix.android.uni.activity.papers.api;

import com.vallenix.android.business.tiku.common.paper.data.Label;
import com.vallenix.android.business.tiku.common.paper.data.Paper;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.uni.activity.papers.data.PapersBanner;
import com.vallenix.android.uni.activity.papers.data.PapersPage;
import com.vallenix.android.uni.data.paper.ExerciseInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import unnamed.ApiConfig;
import unnamed.ApiObservable;
import unnamed.RetrofitFactory;

public interface PapersApis {

    static String getApiBase() {
        return ApiConfig.getBase();
    }

    /**
     * Asks the factory for an implementation on every call.
     */
    static PapersApis getInstance() {
        return RetrofitFactory.getInstance().create(getApiBase(), PapersApis.class);
    }

    /**
     * Each map entry becomes a query parameter, e.g. {"filter":"x"} appends ?filter=x to the
     * sub-label path.
     */
    @GET("/android/{tiCourse}/subLabels/v2")
    ApiObservable<List<Label>> getLabels(@Path("tiCourse") String course, @QueryMap Map<String, String> map);

    @GET("/android/{tiCourse}/papers/v2")
    ApiObservable<PapersPage> getPapers(@Path("tiCourse") String course, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/android/{tiCourse}/exercises/pdf")
    ApiObservable<ExerciseInfo> getPaperExerciseInfo(@Path("tiCourse") String course,
            @Field("paperId") long paperId);

    @GET("/android/{tiCourse}/papers/{paperId}")
    ApiObservable<Paper> getPaper(@Path("tiCourse") String course, @Path("paperId") long paperId);

    /**
     * Unlike the other endpoints the banner list comes wrapped in BaseRsp; type, width and height
     * go in the query string.
     */
    @GET("/android/{tiCourse}/banner/byType")
    ApiObservable<BaseRsp<List<PapersBanner>>> getBannersByType(@Path("tiCourse") String course,
            @Query("type") int type, @Query("width") int width, @Query("height") int height);
}
