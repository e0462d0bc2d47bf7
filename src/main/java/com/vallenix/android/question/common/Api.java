package com.vallenix.android.question.common;

import com.vallenix.android.question.common.data.Tag;

import retrofit2.http.GET;
import retrofit2.http.Path;

import unnamed.ApiConfig;
import unnamed.ApiObservable;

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

    @GET("tags/{tagId}")
    ApiObservable<Tag> tagInfo(@Path("tagId") int tagId);
}
