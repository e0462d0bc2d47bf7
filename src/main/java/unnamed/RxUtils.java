package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * A piece of work done off the main thread, as an observable of its one result.
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static <T> Observable<T> fromCallable(Callable<T> task) {
        return Observable.fromCallable(task).subscribeOn(Schedulers.io());
    }
}
