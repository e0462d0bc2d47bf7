package unnamed;

import com.vallenix.android.common.util.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears one request: the result in onNext, the failure in onError, which is logged.
 */
public class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        L.e(this, e.toString());
    }

    @Override
    public void onComplete() {
    }
}
