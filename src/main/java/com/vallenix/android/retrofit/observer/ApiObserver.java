package com.vallenix.android.retrofit.observer;

import com.vallenix.android.common.util.L;
import com.vallenix.android.retrofit.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears one call: onSuccess gets the answer as it came, onFailed a call that got none.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public void onFailed(ApiException e) {
        L.e(this, e);
    }
}
