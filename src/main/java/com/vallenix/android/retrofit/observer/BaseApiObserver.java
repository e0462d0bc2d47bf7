package com.vallenix.android.retrofit.observer;

import com.vallenix.android.common.util.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears one call: onSuccess gets the answer; a failure is logged.
 */
public abstract class BaseApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        L.e(this, e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);
}
