/*
 * Two membership queries against the base URL, each run on the IO scheduler and delivered on the
 * main thread. checkMemberRights folds the reply into a boolean, while getMemberState turns a
 * failed or empty reply into an error.
 */
package unnamed;

import com.vallenix.android.business.vip.data.UserMemberState;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The user's memberships, as the server tells them: whether one of the given memberships is held
 * (the server's answer only; anything else counts as not held), and the state of one membership.
 * Answers arrive on the main thread.
 */
public class MemberApi {

    interface Service {
        @GET("members/rights")
        Observable<BaseRsp<Boolean>> checkRights(@Query("memberTypes") String memberTypes);

        @GET("members/types/{memberType}/state")
        Observable<BaseRsp<UserMemberState>> getState(@Path("memberType") int memberType);
    }

    private static MemberApi instance;

    /**
     * Creates the one shared instance on first use, and locks only while none exists yet.
     */
    public static MemberApi getInstance() {
        if (instance == null) {
            synchronized (MemberApi.class) {
                if (instance == null) {
                    instance = new MemberApi();
                }
            }
        }
        return instance;
    }

    private static Service service() {
        // The service is requested from the factory on every call, with the current base URL.
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
    }

    public Observable<Boolean> checkMemberRights(List<Integer> memberTypes) {
        // The types are sent comma-joined, so [1, 3] becomes memberTypes=1,3.
        return service().checkRights(android.text.TextUtils.join(",", memberTypes))
                .map(rsp -> rsp.isSuccess() && Boolean.TRUE.equals(rsp.getData()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserMemberState> getMemberState(int memberType) {
        return service().getState(memberType)
                .map(rsp -> {
                    // A failed reply, or one without data, becomes an ApiException carrying the
                    // server's message, so subscribers get onError instead of a null state.
                    if (!rsp.isSuccess() || rsp.getData() == null) {
                        throw new com.vallenix.android.network.exception.ApiException(rsp.getMsg());
                    }
                    return rsp.getData();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
