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

    private final Map<String, Object> properties = new java.util.LinkedHashMap<>();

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

    public EventReporter putString(String name, String value) {
        properties.put(name, value);
        return this;
    }

    public EventReporter putNumber(String name, long value) {
        properties.put(name, value);
        return this;
    }

    /**
     * A time (milliseconds) as its date and time of day.
     */
    public EventReporter putTime(String name, long time) {
        properties.put(name, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA)
                .format(new java.util.Date(time)));
        return this;
    }

    /**
     * The texts the screen was opened with (where it came from).
     */
    public EventReporter putIntent(android.content.Intent intent) {
        android.os.Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    properties.put(key, value);
                }
            }
        }
        return this;
    }

    /**
     * Logs the named event with the properties put since the last report.
     */
    public void report(String event) {
        Map<String, Object> values = new HashMap<>(properties);
        properties.clear();
        EventLogger.log(event, new Object[]{values});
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
