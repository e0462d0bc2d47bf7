/*
 * Fetches a live-room ticket through Retrofit. The lazily created singleton builds a service whose
 * base URL ends in the course prefix, then calls episodes/{episodeId}/ticket with the business id
 * and type as query parameters.
 */
package unnamed;

import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The ticket of a live room, from the episode's ticket address of the course.
 */
public class TicketApi {

    private static TicketApi instance;

    public static TicketApi getInstance() {
        if (instance == null) {
            synchronized (TicketApi.class) {
                if (instance == null) {
                    instance = new TicketApi();
                }
            }
        }
        return instance;
    }

    public Observable<BaseRsp<Ticket>> getTicket(String kePrefix, long episodeId, long bizId, int bizType) {
        // The trailing slash matters, because Retrofit resolves the relative path against the base
        // URL. With prefix "abc" and episode 7, the request goes to base +
        // "abc/episodes/7/ticket?biz_id=…&biz_type=…".
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl() + kePrefix + "/", Service.class)
                .getTicket(episodeId, bizId, bizType);
    }

    interface Service {

        @GET("episodes/{episodeId}/ticket")
        Observable<BaseRsp<Ticket>> getTicket(@Path("episodeId") long episodeId, @Query("biz_id") long bizId,
                                   @Query("biz_type") int bizType);
    }
}
