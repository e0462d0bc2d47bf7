/*
 * Sends like and favour requests for a target and publishes each result on a replaceable state
 * holder per action. A request first marks its holder loading, then runs the call on the io
 * scheduler. It then posts success with the server's boolean data, or failed with the server's
 * message. A thrown error is logged and fails with no message.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.common.util.L;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Likes and favourites of an article (type 1) or a comment (type 2). isCurrent is the present
 * state, so the request turns it over (like or unlike). The state holders get 1 when the server
 * agreed, 2 with its message when not.
 */
public class FavorLikeViewModel {

    interface Service {
        @POST("moment/like")
        Call<BaseRsp<Boolean>> like(@Query("targetId") long targetId, @Query("targetType") int targetType,
                                    @Query("cancel") boolean cancel, @Query("reqId") long reqId,
                                    @Query("pageId") String pageId);

        @POST("moment/favor")
        Call<BaseRsp<Boolean>> favor(@Query("targetId") long targetId, @Query("targetType") int targetType,
                                     @Query("cancel") boolean cancel, @Query("reqId") long reqId,
                                     @Query("pageId") String pageId);
    }

    private MutableLiveData<RequestState> likeState;
    private MutableLiveData<RequestState> favorState;

    /**
     * A new Retrofit service is made for each request, on the app's base address.
     */
    private static Service service() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
    }

    /**
     * renew gives a fresh holder, so that an earlier result is not delivered again.
     */
    public LiveData<RequestState> getLikeState(boolean renew) {
        // Without renew, the same holder is kept and still holds its last value.
        if (renew || likeState == null) {
            likeState = new MutableLiveData<>();
        }
        return likeState;
    }

    public LiveData<RequestState> getFavorState(boolean renew) {
        if (renew || favorState == null) {
            favorState = new MutableLiveData<>();
        }
        return favorState;
    }

    public void like(boolean isCurrent, long id, int type, long reqId, String pageId) {
        // isCurrent goes into cancel, so a target already liked is unliked. The result goes to the
        // holder that is current at call time, so renewing afterwards leaves the result on the old
        // holder.
        send(service().like(id, type, isCurrent, reqId, pageId), (MutableLiveData<RequestState>) getLikeState(false));
    }

    public void favor(boolean isCurrent, long id, int type, long reqId, String pageId) {
        send(service().favor(id, type, isCurrent, reqId, pageId), (MutableLiveData<RequestState>) getFavorState(false));
    }

    private void send(final Call<BaseRsp<Boolean>> call, final MutableLiveData<RequestState> state) {
        // The loading value is set directly here, so the caller has to be on the main thread.
        state.setValue(new RequestState(RequestState.LOADING, null, null));
        // The blocking call runs on the io scheduler, and results come back on the main thread,
        // where setValue is allowed.
        Observable.fromCallable(() -> RetrofitFactory.execute(call))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> state.setValue(rsp.isSuccess() ? RequestState.success(rsp.getData())
                        : RequestState.failed(rsp.getMsg())), error -> {
                    L.e(this, error);
                    // A failure with no response carries a null message.
                    state.setValue(RequestState.failed(null));
                });
    }
}
