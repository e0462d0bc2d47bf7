/*
 * Declares Retrofit endpoints for the announcement feature, with paths relative to the base URL
 * that getBaseUrl returns. Each call returns an ApiObservable wrapping a BaseRsp. Callers can
 * fetch and upload followed tags, page the article list by offset and count, fetch child tags of a
 * parent id, fetch filter groups and post a FilterRequest for a filtered page. The upload takes
 * one list of tag ids per group, matching the nested list the follow-tags call returns.
 */
package com.vallenix.android.moment.home.zhaokao;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.moment.home.feed.data.RecommendWrapper;
import com.vallenix.android.moment.home.zhaokao.data.ArticleTag;
import com.vallenix.android.moment.home.zhaokao.data.FilterTag;
import com.vallenix.android.moment.home.zhaokao.filter.FilterRequest;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.ApiHost;
import unnamed.ApiObservable;

public interface ZhaokaoApis {

    /**
     * Chooses the test or production host from the app config's test-environment flag and puts
     * ApiHost's prefix in front; the trailing slash lets the relative endpoint paths resolve
     * beneath it.
     */
    static String getBaseUrl() {
        if (FbAppConfig.getInstance().isTestEnv()) {
            return ApiHost.getPrefix() + "webapp-test.example/android/";
        } else {
            return ApiHost.getPrefix() + "webapp.example/android/";
        }
    }

    /**
     * 获取用户关注的tags列表
     */
    @GET("announcement/tag/follow")
    ApiObservable<BaseRsp<List<List<ArticleTag>>>> getFollowTags();

    /**
     * 上传用户关注的tagId的列表
     */
    @POST("announcement/tag/upload")
    ApiObservable<BaseRsp<Boolean>> uploadTags(@Body List<List<Long>> fLatestIds);

    /**
     * 获取招考文章列表
     */
    @GET("announcement/list")
    ApiObservable<BaseRsp<RecommendWrapper>> getArticleList(@Query("offset") int start,
                                                            @Query("num") int limit,
                                                            @Query("pageId") String pageId);

    /**
     * 获取文章标签数据
     * - 根据 parentId 获取子标签
     */
    @GET("announcement/tag/list")
    ApiObservable<BaseRsp<List<ArticleTag>>> getArticleTags(@Query("parentId") long parentId);

    /**
     * 获取招考筛选文章列表
     */
    @POST("announcement/filter/list")
    ApiObservable<BaseRsp<RecommendWrapper>> getFilterArticleList(
            @Query("pageId") String pageId,
            @Body FilterRequest request
    );

    /**
     * 获取招考筛选信息
     */
    @GET("announcement/tag/filter/list")
    ApiObservable<BaseRsp<List<FilterTag>>> getFilterTags();
}
