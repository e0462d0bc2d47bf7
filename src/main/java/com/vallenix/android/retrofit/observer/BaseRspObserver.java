package com.vallenix.android.retrofit.observer;

import com.vallenix.android.common.util.L;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiRspContentException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears a call answered in the {code, msg, data} envelope: onSuccess gets the data of a
 * successful answer; a failed answer (as ApiRspContentException with its code) or a failed call
 * (code -1) goes to onError(code, e), which by default passes it to onFailed(code, e).
 */
public abstract class BaseRspObserver<T> implements Observer<BaseRsp<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseRsp<T> rsp) {
        if (rsp == null || !rsp.isSuccess()) {
            int code = rsp == null ? -1 : rsp.getCode();
            onError(code, new ApiRspContentException(code, rsp == null ? null : rsp.getMsg()));
            return;
        }
        onSuccess(rsp.getData());
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiRspContentException ? ((ApiRspContentException) e).code : -1, e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public void onError(int code, Throwable e) {
        onFailed(code, e);
    }

    public void onFailed(int code, Throwable e) {
        L.e(this, e);
    }
}
