/*
 * Declares the Retrofit endpoints of the interview module, each returning an RxJava Observable of
 * a BaseRsp wrapper. create builds an implementation from RetrofitFactory against the ApiConfig
 * base URL, and a request runs only when the caller subscribes.
 */
package com.vallenix.android.module.msfd;

import com.vallenix.android.module.msfd.enroll.data.UserDailyInterviewGroup;
import com.vallenix.android.module.msfd.enroll.data.WeeklyInterviewHome;
import com.vallenix.android.module.msfd.home.InterviewInfo;
import com.vallenix.android.module.msfd.home.WeeklyInterviewSummary;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiConfig;
import unnamed.RetrofitFactory;

public interface MsfdApis {
    /**
     * Every path starts with a slash, so Retrofit resolves it from the host root and any path part
     * of the base URL is dropped.
     */
    static MsfdApis create() {
        return RetrofitFactory.get()
                .create(ApiConfig.getBaseUrl(), MsfdApis.class);
    }

    /**
     * keCourse and weeklyInterviewId fill the path segments, and the long timestamp is sent as the
     * start_time query value.
     */
    @GET("/android/{keCourse}/v3/interview/weekly/{weeklyInterviewId}/daily_interview/group")
    Observable<BaseRsp<UserDailyInterviewGroup>> dailyInterviewGroup(@Path("keCourse") String courseType, @Path("weeklyInterviewId") int weeklyInterviewId, @Query("start_time") long timestamp);

    @POST("/android/{keCourse}/v3/interview//daily/enroll")
    Observable<BaseRsp<Boolean>> enrollInterview(@Path("keCourse") String courseType, @Query("daily_interview_id") long dailyInterviewId, @Query("type") int type);

    /**
     * Unlike the other calls, this path has no course segment. Both prefixes travel as query
     * parameters, and flag is sent as true or false.
     */
    @GET("/android/v3/interview/entry")
    Observable<BaseRsp<InterviewInfo>> getInterviewInfo(@Query("tiku_prefix") String tikuPrefix, @Query("ke_prefix") String keCourse, @Query("flag") boolean flag);

    /**
     * The start and len values are passed through unchanged as query parameters to page the replay
     * list.
     */
    @GET("/android/{keCourse}/v3/interview/weekly/replay")
    Observable<BaseRsp<List<WeeklyInterviewSummary>>> getReplays(@Path("keCourse") String courseType, @Query("start") int start, @Query("len") int size);

    @GET("/android/{keCourse}/v3/interview/weekly/choose")
    Observable<BaseRsp<WeeklyInterviewHome>> weeklyChoose(@Path("keCourse") String courseType, @Query("tag_id") int tagId);
}
