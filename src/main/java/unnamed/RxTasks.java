package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.vallenix.android.json.JsonMapper;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * A piece of work as an observable of its one result.
 */
public final class RxTasks {

    private RxTasks() {
    }

    public static <T> Observable<T> fromCallable(Callable<T> task) {
        return Observable.fromCallable(task);
    }

    /**
     * The work runs in the background (on the I/O scheduler).
     */
    public static <T> Observable<T> run(Callable<T> task) {
        return Observable.fromCallable(task).subscribeOn(IoScheduler.get());
    }

    /**
     * GETs a JSON list of objects of the given class, on the calling thread; params may be null.
     */
    public static <T> List<T> getList(String url, RequestParams params, Class<T> type) throws Exception {
        JsonArray list = RequestExecutor.get(url, params == null ? new RequestParams() : params, JsonArray.class);
        return JsonMapper.getDeserializer().fromJson(list, TypeToken.getParameterized(List.class, type).getType());
    }
}
