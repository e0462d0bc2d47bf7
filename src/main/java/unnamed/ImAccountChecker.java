package unnamed;

import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Asks the server whether a customer-service IM account (the service the user chatted with
 * last) still takes chats; a failed envelope counts as no.
 */
public final class ImAccountChecker {

    interface Service {
        @GET("kefu/im_accounts/{account}/valid")
        Observable<BaseRsp<Boolean>> check(@Path("account") String account);
    }

    private ImAccountChecker() {
    }

    public static Observable<Boolean> check(String account) {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class).check(account)
                .map(rsp -> rsp.isSuccess() && Boolean.TRUE.equals(rsp.getData()));
    }
}
