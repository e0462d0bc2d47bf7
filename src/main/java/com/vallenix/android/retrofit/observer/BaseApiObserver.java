package com.vallenix.android.retrofit.observer;

import com.vallenix.android.common.util.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears a call: onResult gets the answer as it came (the caller reads its envelope), and hands it
 * on to onSuccess when not overridden; a failed call is logged.
 */
public abstract class BaseApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        L.e(this, e);
    }

    @Override
    public void onComplete() {
    }

    public void onResult(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }
}
