/*
 * Declares the VIP lecture endpoints as a Retrofit interface, and create() builds an
 * implementation through RetrofitFactory against the host that ApiHost reports. Every call returns
 * an RxJava Observable of BaseRsp, so nothing is sent until a caller subscribes. Content sets and
 * lecture lists are looked up by tiku_prefix. Per-lecture calls then use the user_lecture_id taken
 * from a returned lecture, and phase or day-plan calls narrow that further with their own ids. The
 * POST calls send request objects as JSON-style bodies to create exercises or to get a material
 * file URL.
 */
package com.vallenix.android.module.vip_lecture;

import com.vallenix.android.module.vip_lecture.buy.data.VIPLectureContentSets;
import com.vallenix.android.module.vip_lecture.home.data.ExerciseCreateResult;
import com.vallenix.android.module.vip_lecture.home.data.VIPLecture;
import com.vallenix.android.module.vip_lecture.home.exercise_evaluation.VIPLectureEvaluation;
import com.vallenix.android.module.vip_lecture.home.exercise_evaluation.VIPLectureEvaluationExerciseRequest;
import com.vallenix.android.module.vip_lecture.home.exercise_phase.VIPLectureMaterialRequest;
import com.vallenix.android.module.vip_lecture.home.exercise_phase.VIPLecturePhase;
import com.vallenix.android.module.vip_lecture.home.exercise_phase.VIPLecturePhaseExerciseRequest;
import com.vallenix.android.module.vip_lecture.home.forecast.VIPLectureForecast;
import com.vallenix.android.module.vip_lecture.home.progress.VIPLectureProgress;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.ApiHost;
import unnamed.RetrofitFactory;

public interface VIPLectureKeApis {

    /**
     * ApiHost is asked on every call, so each create() uses whatever base URL ApiHost returns at
     * that moment rather than a value fixed when the class loads.
     */
    static String baseUrl() {
        return ApiHost.getBaseUrl();
    }

    /**
     * Each call asks the factory for an implementation bound to the current baseUrl(); callers
     * then subscribe to the returned Observables to send requests.
     */
    static VIPLectureKeApis create() {
        return RetrofitFactory.getInstance().createApi(baseUrl(), VIPLectureKeApis.class);
    }

    /**
     * Retrofit appends tiku_prefix as a query parameter, so a null value leaves the parameter out
     * of the URL.
     */
    @GET("/android/v3/viplecture/vip_lecture_contents/content_sets")
    Observable<BaseRsp<VIPLectureContentSets>> getSubjectSet(@Query("tiku_prefix") String tiku_prefix);

    // 获得讲义信息

    @GET("/android/v3/viplecture/user/vip_lectures")
    Observable<BaseRsp<List<VIPLecture>>> getLectureList(@Query("tiku_prefix") String tiku_prefix);

    /**
     * Returns a single lecture rather than the list that the lecture-list call above returns for
     * the same prefix.
     */
    @GET("/android/v3/viplecture/user/vip_lectures/get_latest")
    Observable<BaseRsp<VIPLecture>> getLatestLecture(@Query("tiku_prefix") String tiku_prefix);

    /**
     * Takes the user-specific lecture id rather than the prefix, so it can only be called after a
     * list or latest-lecture response has supplied that id.
     */
    @GET("/android/v3/viplecture/user/vip_lectures/detail")
    Observable<BaseRsp<VIPLecture>> getLectureDetail(@Query("user_lecture_id") long userLectureId);

    /**
     * Keyed by the same user_lecture_id as the detail and progress calls.
     */
    @GET("/android/v3/viplecture/user/vip_lectures/forecast")
    Observable<BaseRsp<VIPLectureForecast>> getForecast(@Query("user_lecture_id") long userLectureId);

    /**
     * Progress is fetched separately from detail, so screens can refresh it without reloading the
     * whole lecture.
     */
    @GET("/android/v3/viplecture/user/vip_lectures/progress")
    Observable<BaseRsp<VIPLectureProgress>> getProgress(@Query("user_lecture_id") long userLectureId);


    // phase
    @GET("/android/v3/viplecture/user/vip_lecture_phases/detail")
    Observable<BaseRsp<VIPLecturePhase>> getPhaseDetail(
            @Query("user_lecture_id") long userLectureId,
            @Query("phase_id") long phaseId,
            @Query("subject_id") long subjectId,
            @Query("day_plan_id") long dayPlanId);

    // day plan module item
    @GET("/android/v3/viplecture/user/vip_lectures/day_plan/module_item")
    Observable<BaseRsp<VIPLecturePhase.DayPlanModuleItem>> getDayPlanModuleItemDetail(
            @Query("user_lecture_id") long userLectureId,
            @Query("day_plan_module_item_id") long dayPlanModuleItemId
            );

    // 创建exercise
    @POST("/android/v3/viplecture/user/vip_lecture_phases/day_plan/create_exercise")
    Observable<BaseRsp<ExerciseCreateResult>> createPhaseExercise(
            @Body VIPLecturePhaseExerciseRequest request
    );
    // 获取讲义文件
    @POST("/android/v3/viplecture/user/vip_lecture_phases/day_plan/download_material")
    Observable<BaseRsp<String>> getMaterialUrl(
            @Body VIPLectureMaterialRequest request
    );

    // evaluation
    @GET("/android/v3/viplecture/user/vip_lectures/evaluation_detail")
    Observable<BaseRsp<VIPLectureEvaluation>> getEvaluationDetail(@Query("user_lecture_id") long userLectureId);

    /**
     * Returns the same ExerciseCreateResult type as createPhaseExercise, so phase exercises and
     * evaluation exercises can be opened by the same code path after creation.
     */
    @POST("/android/v3/viplecture/user/vip_lecture_exercises/create_evaluation_exercise")
    Observable<BaseRsp<ExerciseCreateResult>> createEvaluationExercise(
            @Body VIPLectureEvaluationExerciseRequest request
    );
}
