package unnamed;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Loads a list: runs its fetcher off the main thread and hands the items, or the failure, to a
 * listener on the main thread.
 */
public class ListController<T> {

    /**
     * Gives the items of a list; may block.
     */
    public interface Fetcher<T> {
        List<T> fetch() throws Exception;
    }

    public interface Listener<T> {
        void onLoaded(List<T> items);

        void onFailed(Throwable e);
    }

    private final Fetcher<T> fetcher;
    private final Listener<T> listener;

    public ListController(Fetcher<T> fetcher, Listener<T> listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    public Disposable load() {
        return RxTasks.fromCallable(fetcher::fetch)
                .subscribeOn(IoScheduler.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onLoaded, listener::onFailed);
    }
}
