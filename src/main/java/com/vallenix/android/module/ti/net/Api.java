/*
 * Wraps a Retrofit interface for the question-bank search. Each public method builds the service
 * from RetrofitFactory against ApiConfig's base url and forwards its arguments. It returns the
 * Observable unsubscribed, so nothing is sent until a caller subscribes. getInstance hands out one
 * shared instance. sendLog differs from the rest: it picks the io scheduler itself and turns
 * failures into an empty result.
 */
package com.vallenix.android.module.ti.net;

import com.vallenix.android.module.ti.model.Paper;
import com.vallenix.android.module.ti.model.Question;
import com.vallenix.android.module.ti.model.SearchStatus;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import unnamed.ApiConfig;
import unnamed.RetrofitFactory;

/**
 * Calls of the question-bank search service. Searches answer one page of results at a time.
 */
public class Api {

    /**
     * One page of results, and how many there are in all.
     */
    public static class Page<T> {
        /**
         * The count across all pages, so a caller can compare it with the items received so far to
         * tell whether more remain.
         */
        public int total;
        public List<T> list;
    }

    interface Service {
        /**
         * Path and query values are filled in from the arguments. For example,
         * searchQuestions("c1", "k", 20, 10) sends GET c1/search/questions?q=k&start=20&len=10
         * relative to the base url.
         */
        @GET("{tiCourse}/search/questions")
        Observable<Page<Question>> searchQuestions(@Path("tiCourse") String tiCourse, @Query("q") String keyword,
                                                   @Query("start") int start, @Query("len") int len);

        @Multipart
        @POST("{tiCourse}/search/pic")
        Observable<Page<Question>> searchPicture(@Path("tiCourse") String tiCourse, @Part MultipartBody.Part image);

        @GET("{tiCourse}/search/papers")
        Observable<Page<Paper>> searchPapers(@Path("tiCourse") String tiCourse, @Query("q") String keyword,
                                             @Query("start") int start, @Query("len") int len);

        /**
         * Unlike the searches, the path takes the course, and the question-bank course goes in the
         * query string.
         */
        @GET("{course}/search/status")
        Observable<SearchStatus> getSearchStatus(@Path("course") String course, @Query("tiCourse") String tiCourse);

        @GET
        Observable<ResponseBody> get(@Url String url);
    }

    private static Api instance;

    public static Api getInstance() {
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    /**
     * Called afresh on every request; Api stores no service of its own.
     */
    Service service() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
    }

    /**
     * Only sendLog sets a scheduler, so threading for this and the other searches is left to the
     * subscriber.
     */
    public Observable<Page<Question>> searchQuestions(String tiCourse, String keyword, int start, int len) {
        return service().searchQuestions(tiCourse, keyword, start, len);
    }

    public Observable<Page<Question>> searchPicture(String tiCourse, MultipartBody.Part image) {
        return service().searchPicture(tiCourse, image);
    }

    public Observable<Page<Paper>> searchPapers(String tiCourse, String keyword, int start, int len) {
        return service().searchPapers(tiCourse, keyword, start, len);
    }

    public Observable<SearchStatus> getSearchStatus(String course, String tiCourse) {
        return service().getSearchStatus(course, tiCourse);
    }

    /**
     * Reports a click to the url the result carried; nothing comes back. A missing url sends
     * nothing.
     */
    public Observable<ResponseBody> sendLog(String url) {
        // A null or empty url completes at once and no request is made.
        if (url == null || url.isEmpty()) {
            return Observable.empty();
        }
        // onErrorResumeNext with an empty source turns a failed request into plain completion, so
        // logging never delivers an error to the caller.
        return service().get(url).subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.empty());
    }
}
