package unnamed;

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
}
