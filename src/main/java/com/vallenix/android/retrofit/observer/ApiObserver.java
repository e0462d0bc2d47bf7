package com.vallenix.android.retrofit.observer;

import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.retrofit.data.BaseRsp;

import unnamed.BaseObserver;

/**
 * Hears one call: onSuccess gets the answer; an answer whose envelope says it failed comes to
 * onError like any other error (logged unless overridden).
 */
public abstract class ApiObserver<T> extends BaseObserver<T> {

    @Override
    public void onNext(T t) {
        if (t instanceof BaseRsp && !((BaseRsp<?>) t).isSuccess()) {
            onError(new ApiException(((BaseRsp<?>) t).getMsg()));
            return;
        }
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
