/*
 * Sends delete-comment and follow requests through Retrofit and reports each one's progress in its
 * own LiveData holder. deleteComment and follow first put a loading state in the current holder,
 * then run the request on an IO thread and set the outcome back on the main thread. The getters
 * make holders on demand, and a renewed holder drops what observers of the old one would see next.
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
 * What the user does to others' content on a page: deletes a comment of theirs, follows a user.
 * The state holders get 1 when the server agreed, 2 with its message when not.
 */
public class UserActionViewModel {

    interface Service {
        @POST("moment/comments/delete")
        Call<BaseRsp<Boolean>> deleteComment(@Query("commentId") long commentId, @Query("pageId") String pageId,
                                             @Query("reqId") long reqId);

        @POST("moment/users/follow")
        Call<BaseRsp<Boolean>> follow(@Query("userId") long userId, @Query("pageId") String pageId);
    }

    private final String pageId;
    private MutableLiveData<RequestState> deleteState;
    private MutableLiveData<RequestState> followState;

    public UserActionViewModel(String pageId) {
        this.pageId = pageId;
    }

    private static Service service() {
        // Made anew on each call, against the configured base url.
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
    }

    /**
     * renew gives a fresh holder, so that an earlier result is not delivered again.
     */
    public LiveData<RequestState> getDeleteState(boolean renew) {
        if (renew || deleteState == null) {
            deleteState = new MutableLiveData<>();
        }
        return deleteState;
    }

    public LiveData<RequestState> getFollowState(boolean renew) {
        if (renew || followState == null) {
            followState = new MutableLiveData<>();
        }
        return followState;
    }

    public void deleteComment(long commentId, String pageId, long reqId) {
        // The pageId given here, not the one from the constructor, goes to the server; the cast
        // holds because the holder is always a MutableLiveData.
        send(service().deleteComment(commentId, pageId, reqId), (MutableLiveData<RequestState>) getDeleteState(false));
    }

    public void follow(long userId) {
        send(service().follow(userId, pageId), (MutableLiveData<RequestState>) getFollowState(false));
    }

    private void send(final Call<BaseRsp<Boolean>> call, final MutableLiveData<RequestState> state) {
        // setValue runs on the calling thread, so deleteComment and follow must be called on the
        // main thread; the holder is captured here, so a holder renewed mid-request does not get
        // this result.
        state.setValue(new RequestState(RequestState.LOADING, null, null));
        Observable.fromCallable(() -> RetrofitFactory.execute(call))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> state.setValue(rsp.isSuccess() ? RequestState.success(rsp.getData())
                        : RequestState.failed(rsp.getMsg())), error -> {
                    // A network or parse error gives a failure without a message.
                    L.e(this, error);
                    state.setValue(RequestState.failed(null));
                });
    }
}
