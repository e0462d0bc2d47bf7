package com.vallenix.android.retrofit.observer;

import com.vallenix.android.retrofit.exception.ApiException;

/**
 * Hears one call that no screen owns: onSuccess gets the answer as it came (its callers read the
 * envelope themselves); a failed call comes to onFailed as an ApiException and is logged.
 */
public abstract class ApiObserver<T> extends ApiObserverNew<T> {

    public ApiObserver() {
        super(null);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onFailed(Throwable e) {
        onFailed(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    public void onFailed(ApiException e) {
        onFailure(e);
    }
}
