package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * The answer of one call of a newer service, as an observable: when subscribed, the call runs on
 * the I/O scheduler and its answer arrives on the UI thread, so screens subscribe to it directly.
 */
public class ApiObservable<T> extends Observable<T> {

    private final Observable<T> source;

    public ApiObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(observer);
    }
}
