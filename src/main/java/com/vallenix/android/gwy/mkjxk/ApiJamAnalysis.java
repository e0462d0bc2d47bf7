/*
 * Declares the Retrofit endpoints for jam analysis: lesson lists and lesson detail, the online
 * report entry and key-point detail, and creation and lookup of personal and resit exercises.
 * Callers get an implementation from create(), which builds one base URL from the shared scheme
 * and a host chosen by environment. Every relative path below is then requested under the
 * /jamanalysis/android/ prefix. Each call returns an ApiObservable that wraps a BaseRsp envelope
 * around the typed payload, so callers unwrap the envelope to reach the list or detail object.
 */
package com.vallenix.android.gwy.mkjxk;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.gwy.mkjxk.data.AnalysisReportHome;
import com.vallenix.android.gwy.mkjxk.data.AnalysisReportKpDetail;
import com.vallenix.android.gwy.mkjxk.data.JamAnalysis;
import com.vallenix.android.gwy.mkjxk.data.JamAnalysisLesson;
import com.vallenix.android.gwy.mkjxk.data.JamAnalysisLessonDetail;
import com.vallenix.android.gwy.mkjxk.data.JamPersonalResitPaper;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiHost;
import unnamed.ApiObservable;
import unnamed.RetrofitFactory;

public interface ApiJamAnalysis {

    /**
     * Chooses the test host when FbAppConfig reports a test environment and the production host
     * otherwise, then appends the fixed service prefix. The prefix ends in a slash so that the
     * relative paths below, such as jam_analysis/list, follow it directly.
     */
    static ApiJamAnalysis create() {
        String url = ApiHost.getScheme() + (FbAppConfig.getInstance().isTestEnv() ? "api.test.example" : "api.example");
        return RetrofitFactory.getInstance().create(url + "/jamanalysis/android/", ApiJamAnalysis.class);
    }

    @GET("jam_analysis/list")
    ApiObservable<BaseRsp<List<JamAnalysis>>> jamAnalysisList(@Query("tiku_prefix") String tikuPrefix);

    @GET("jam_analysis/lessons")
    ApiObservable<BaseRsp<List<JamAnalysisLesson>>> jamAnalysisLessons(@Query("jam_analysis_id") int jamAnalysisId, @Query("tiku_prefix") String tikuPrefix);

    /**
     * The lesson is identified by the user's lesson record id, not by the jam analysis id used in
     * jamAnalysisLessons.
     */
    @GET("jam_analysis/lesson/detail")
    ApiObservable<BaseRsp<JamAnalysisLessonDetail>> jamAnalysisLessonDetail(@Query("user_jam_analysis_lesson_id") int userJamAnalysisLessonId);


    @GET("jam_analysis/online_report/entry")
    ApiObservable<BaseRsp<List<AnalysisReportHome>>> onlineReportHome(@Query("user_lesson_id") int userLessonId);
    /**
     * Both key-point levels are sent together, so a level-two detail is always requested within
     * its level-one parent.
     */
    @GET("jam_analysis/online_report/detail")
    ApiObservable<BaseRsp<AnalysisReportKpDetail>> onlineReportKeyPointDetail(@Query("user_lesson_id") int userLessonId, @Query("keypoint_level1_id") int kpId1, @Query("keypoint_level2_id") int kpId2);
    @GET("jam_analysis/{id}/sheets")
    ApiObservable<BaseRsp<List<JamPersonalResitPaper>>> personalResitPapers(@Path("id") int id);
    /**
     * This POST carries the sheet id as a query parameter and has no body, and it returns the
     * created JamExercise.
     */
    @POST("jam_analysis/{id}/create_exercise")
    ApiObservable<BaseRsp<JamAnalysisLessonDetail.JamExercise>> personalResitCreateExercise(@Path("id") int id, @Query("jam_sheet_id") int jamSheetId);
    @POST("jam_analysis/resit/create_exercise")
    ApiObservable<BaseRsp<JamAnalysisLessonDetail.Exercise>> resitCreateExercise(@Query("jam_resit_paper_id") int jamResitPaperId);
    /**
     * Both ids here are long, unlike the int ids taken by the other calls.
     */
    @GET("jam_analysis/{id}/exercise_info")
    ApiObservable<BaseRsp<JamAnalysisLessonDetail.JamExercise>> resitExerciseInfo(@Path("id") long id, @Query("exercise_id") long exerciseId);

}
