package unnamed;

import com.vallenix.android.module.account.user.data.Instruction;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

/**
 * Calls of the account service. Each answer arrives on the main thread.
 */
public class AccountApis {

    interface Service {
        @GET("accounts/instruction")
        Observable<BaseRsp<Instruction>> getInstruction();
    }

    private static AccountApis instance;

    public static AccountApis get() {
        if (instance == null) {
            synchronized (AccountApis.class) {
                if (instance == null) {
                    instance = new AccountApis();
                }
            }
        }
        return instance;
    }

    private Service service() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
    }

    /**
     * The tips shown beside the account fields, such as the one under the avatar.
     */
    public Observable<BaseRsp<Instruction>> getInstruction() {
        return service().getInstruction()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
