package unnamed;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Episodes of a course's lessons; an episode is looked up within the business it belongs to
 * (biz_type, biz_id).
 */
public interface EpisodeApi {

    static EpisodeApi of(String kePrefix) {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl() + kePrefix + "/", EpisodeApi.class);
    }

    @GET("episodes/{episodeId}")
    Observable<BaseRsp<Episode>> getEpisode(@Path("episodeId") long episodeId, @Query("biz_type") int bizType,
                                            @Query("biz_id") long bizId);
}
