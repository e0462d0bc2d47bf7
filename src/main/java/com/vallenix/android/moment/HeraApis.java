/*
 * Declares the Retrofit service for the moment feature's web backend, covering comment and post
 * reports, article summaries, pinning posts, topics, sub-community feeds, the block list, search
 * and follow recommendations. getBaseUrl picks the host from the app's test-environment flag, and
 * createApis hands that URL and this interface to the shared RetrofitFactory, which builds the
 * implementation. Every call returns an ApiObservable, and most wrap their payload in BaseRsp.
 * Paged lists use a score cursor plus a num page size, except search, which uses an offset.
 */
package com.vallenix.android.moment;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.community.camp.CampCommunityInfo;
import com.vallenix.android.moment.complain.ComplainTypeInfo;
import com.vallenix.android.moment.home.collects.data.BatchFollowReqData;
import com.vallenix.android.moment.home.collects.data.DefaultFollowItemData;
import com.vallenix.android.moment.home.collects.data.DefaultFollowResp;
import com.vallenix.android.moment.home.feed.data.RecommendInfo;
import com.vallenix.android.moment.home.feed.data.ReportContent;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.search.SearchAssociation;
import com.vallenix.android.moment.search.SearchInitConst;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.moment.user.data.BlackInfo;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.ApiHost;
import unnamed.ApiObservable;
import unnamed.RetrofitFactory;

public interface HeraApis {

    /**
     * Prefixes ApiHost.getHost() to one of two host names, so the same interface reaches the test
     * backend or the production backend depending on FbAppConfig.isTestEnv().
     */
    static String getBaseUrl(){
        return ApiHost.getHost() + (FbAppConfig.getInstance().isTestEnv() ?"hera-webapp.fenbilantian.cn":"hera-webapp.vallenix.com");
    }
    /**
     * Reads the environment flag on each call, so an instance built before the flag changes keeps
     * its old base URL.
     */
    static HeraApis createApis(){
        return RetrofitFactory.getInstance().create(getBaseUrl(), HeraApis.class);
    }

    @GET("/android/report/type_list/comment")
    ApiObservable<BaseRsp<List<ComplainTypeInfo>>> complainTypeList();

    /**
     * Both values travel as query parameters on a POST with no body; reason is the type id chosen
     * from complainTypeList.
     */
    @POST("/android/comment/report")
    ApiObservable<BaseRsp<Boolean>> complainComment(@Query("commentId") String commentId,
                                                    @Query("reason") int reason);


    @GET("/android/article/summary")
    ApiObservable<BaseRsp<Article>> articleSummary(@Query("id")long articleId);

    @POST("/android/post/set/stick/top")
    ApiObservable<BaseRsp> postTop(@Query("postId") long postId);

    @POST("/android/post/cancel/stick/top")
    ApiObservable<BaseRsp> postCancelTop(@Query("postId") long postId);

    @GET("/android/topic/info")
    ApiObservable<BaseRsp<Topic>> getTopic(@Query("id") long topicId);

    /**
     * score is the paging cursor and num the page size, a pattern that topic, sub-community, block
     * and recommendation lists share.
     */
    @GET("/android/topic/post/list")
    ApiObservable<BaseRsp<List<Post>>> getTopicPosts(@Query("id") long topicId, @Query("score") long score, @Query("num") int num);

    @GET("/android/subcommunity/info")
    ApiObservable<BaseRsp<CampCommunityInfo>> communityInfo(@Query("id") long communityId);

    /**
     * Same paging as getTopicPosts, with an extra flow selector sent as-is.
     */
    @GET("/android/subcommunity/post/list")
    ApiObservable<BaseRsp<List<Post>>> communityPosts(@Query("id") long communityId, @Query("score") long score, @Query("num") int num, @Query("flow") int flow);

    @GET("/android/topic/toplist/subcommunity")
    ApiObservable<BaseRsp<List<Topic>>> getCampHotTopics(@Query("subCommunityId") long communityId);

    /**
     * reason and reasonSpecific identify the report category, presumably picked from
     * getReportContentList.
     */
    @POST("/android/post/report")
    ApiObservable<BaseRsp<Boolean>> postReport(@Query("postId") long postId, @Query("reason") int reason, @Query("reasonSpecific") int spec);

    @GET("/android/block/list")
    ApiObservable<BaseRsp<List<BlackInfo>>> blackList(@Query("num") int num, @Query("score") Long score);

    /**
     * Blocking is a GET while unblocking below is a DELETE on a different path, so the two are not
     * symmetric.
     */
    @GET("/android/block")
    ApiObservable<BaseRsp<Boolean>> addBlackList(@Query("blockedUserId") long userId);

    /**
     * Unlike the score-cursor lists, search pages by offset and num, and carries a pageId with the
     * query.
     */
    @GET("/android/explore/search/list/v2")
    ApiObservable<BaseRsp<List<RecommendInfo>>> getRecommendInfos(@Query("searchKey") String searchKey,
                                                                  @Query("searchType") int searchType,
                                                                  @Query("offset") int offset,
                                                                  @Query("num") int num,
                                                                  @Query("pageId") String pageId);

    @DELETE("/android/block/unblock")
    ApiObservable<BaseRsp<Boolean>> removeBlackList(@Query("blockedUserId") long userId);

    @GET("/android/report/type_list")
    ApiObservable<BaseRsp<List<ReportContent>>> getReportContentList();

    /**
     * Retrofit turns the CharSequence into its toString() value for the query string.
     */
    @GET("/android/explore/search/association")
    ApiObservable<BaseRsp<List<SearchAssociation>>> getSearchAssociations(@Query("searchKey") CharSequence keyword);

    @GET("/android/explore/consts")
    ApiObservable<BaseRsp<SearchInitConst>> getSearchInitConst();

    @GET("/android/topic/toplist")
    ApiObservable<BaseRsp<List<Topic>>> getHotTopics();

    @GET("/android/topic/recent/used")
    ApiObservable<BaseRsp<List<Topic>>> getRecentTopics();

    /**
     * Same nullable-score paging as blackList, where null requests the first page.
     */
    @GET("/android/recommend/follow/list")
    ApiObservable<BaseRsp<List<RecommendInfo>>> getCollectionList(@Query("num") int num, @Query("score") Long score); // 获取推荐关注列表

    /**
     * Returns DefaultFollowResp rather than BaseRsp, so callers read success and data through that
     * type.
     */
    @GET("/android/recommend/default/follow/users")
    ApiObservable<DefaultFollowResp<List<DefaultFollowItemData>>> getDefaultFollowList();

    /**
     * The request data goes in the body, not the query string, serialized by the converter
     * RetrofitFactory installs.
     */
    @POST("/android/user/batch/follow")
    ApiObservable<BaseRsp<Boolean>> batchFollow(@Body BatchFollowReqData reqData); // 批量关注


}
