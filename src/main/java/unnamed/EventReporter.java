package unnamed;

import com.vallenix.android.common.util.L;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends usage events to the app's server, each with its signature; nothing comes back.
 */
public class EventReporter {

    interface Service {
        @FormUrlEncoded
        @POST
        Observable<ResponseBody> report(@Url String url, @FieldMap Map<String, String> fields);
    }

    private static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * An empty url sends to the server's event log.
     */
    public void report(String url, Map<String, String> extras, String sign) {
        Map<String, String> fields = new HashMap<>(extras);
        fields.put("sign", sign);
        String target = StringUtils.isEmpty(url) ? ApiConfig.getBaseUrl() + "events/report" : url;
        RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .report(target, fields)
                .subscribeOn(Schedulers.io())
                .subscribe(body -> body.close(), error -> L.e(this, "report failed: " + error));
    }
}
