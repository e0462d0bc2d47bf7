package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to addresses that a page supplies (such as its usage-log address), with the app's
 * client.
 */
public final class RequestHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private RequestHelper() {
    }

    /**
     * The callable's value when it is subscribed; a null value just completes, and so does a
     * failure, once logged (the callers send and forget).
     */
    public static <T> Observable<T> fromCallable(final Callable<T> callable) {
        return Observable.create(emitter -> {
            try {
                T value = callable.call();
                if (value != null) {
                    emitter.onNext(value);
                }
                emitter.onComplete();
            } catch (Exception e) {
                com.vallenix.android.common.util.L.e(RequestHelper.class, e);
                emitter.onComplete();
            }
        });
    }

    /**
     * Sends a GET (or with post, a POST of the body as JSON) to the url on this thread and reads
     * the answer as the class (nothing for Void).
     */
    public static <T> T syncRequest(String url, Object body, Class<T> cls, boolean post) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (post) {
            request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    body == null ? "{}" : JsonMapper.toJson(body)));
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new com.vallenix.android.network.exception.HttpStatusException(response.code(), url);
            }
            if (cls == Void.class || response.body() == null) {
                return null;
            }
            return com.vallenix.android.json.JsonMapper.getDeserializer().fromJson(response.body().string(), cls);
        }
    }
}
