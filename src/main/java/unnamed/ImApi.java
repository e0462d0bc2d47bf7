package unnamed;

import com.vallenix.android.im.vacation.TeacherVacation;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The teacher-side IM service: the teacher's vacation (one at a time), the tip shown with it,
 * and creating or revoking one.
 */
public interface ImApi {

    static ImApi get() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), ImApi.class);
    }

    @GET("im/vacation")
    Observable<BaseRsp<TeacherVacation>> getVacation();

    @GET("im/vacation/tip")
    Observable<BaseRsp<String>> getVacationTip();

    /**
     * Times in epoch milliseconds.
     */
    @FormUrlEncoded
    @POST("im/vacation/create")
    Observable<BaseRsp<Boolean>> createVacation(@Field("startTime") long startTime, @Field("endTime") long endTime);

    @POST("im/vacation/{id}/cancel")
    Observable<BaseRsp<Boolean>> cancelVacation(@Path("id") long id);
}
