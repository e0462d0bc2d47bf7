/*
 * Builds a Retrofit service for a course's lesson prefix and requests the servers of a live-room
 * episode, with the business id and type as query parameters.
 */
package unnamed;

import com.vallenix.android.module.video.data.ServerConfig;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The servers of a live room, from the episode's servers address of the course.
 */
public class ServerConfigApi {

    /**
     * Lazily created singleton. A new Service is built on each call, because the base depends on
     * kePrefix.
     */
    private static ServerConfigApi instance;

    public static ServerConfigApi getInstance() {
        if (instance == null) {
            synchronized (ServerConfigApi.class) {
                if (instance == null) {
                    instance = new ServerConfigApi();
                }
            }
        }
        return instance;
    }

    public Observable<BaseRsp<ServerConfig>> getServerConfig(String kePrefix, long episodeId, long bizId, int bizType) {
        // The base is ApiConfig's base plus kePrefix and a trailing slash, which Retrofit needs.
        // With kePrefix "abc" and episode 12, the request goes to base +
        // "abc/episodes/12/servers?biz_id=…&biz_type=…".
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl() + kePrefix + "/", Service.class)
                .getServerConfig(episodeId, bizId, bizType);
    }

    interface Service {

        @GET("episodes/{episodeId}/servers")
        Observable<BaseRsp<ServerConfig>> getServerConfig(@Path("episodeId") long episodeId, @Query("biz_id") long bizId,
                                   @Query("biz_type") int bizType);
    }
}
