package com.vallenix.android.module.zixi.apis;

import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.retrofit.data.BaseRsp;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiConfig;
import unnamed.ApiObservable;
import unnamed.RetrofitFactory;

/**
 * The question bank calls of the self-study rooms.
 */
public interface ZixiTiApi {

    static ZixiTiApi create() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), ZixiTiApi.class);
    }

    /**
     * The user's exercise of a paper: of the given type, its texts in the given format ("ubb").
     */
    @GET("{tikuPrefix}/sheets/{sheetId}/exercise")
    ApiObservable<BaseRsp<Exercise>> getExercise(@Path("tikuPrefix") String tikuPrefix, @Path("sheetId") long sheetId,
                                                 @Query("type") int type, @Query("format") String format);
}
