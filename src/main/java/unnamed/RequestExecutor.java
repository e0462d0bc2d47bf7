package unnamed;

import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;

import org.apache.http.HttpResponse;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs requests of the newer screens: a piece of work in the background with its result on the
 * main thread, and a GET whose JSON answer becomes an object of the given class.
 */
public final class RequestExecutor {

    private RequestExecutor() {
    }

    public static <T> Observable<T> fromCallable(Callable<T> task) {
        return Observable.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the calling thread; a status other than 2xx is an HttpStatusException.
     */
    public static <T> T get(String url, RequestParams params, final Class<T> type)
            throws ApiException, RequestAbortedException {
        return new AbsGetApi<RequestParams, T>(url, params) {
            @Override
            protected T decodeResponse(HttpResponse response) throws DecodeResponseException {
                try {
                    return JsonMapper.getDeserializer().fromJson(HttpUtils.responseToString(response), type);
                } catch (RuntimeException e) {
                    throw new DecodeResponseException(e);
                }
            }
        }.syncCall(null);
    }
}
