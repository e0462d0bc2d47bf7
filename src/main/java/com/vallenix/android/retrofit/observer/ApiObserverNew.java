package com.vallenix.android.retrofit.observer;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.vallenix.android.common.util.L;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears one call on behalf of a screen: onSuccess (also called onResponse) gets the answer,
 * onFailed (also called onFailure) the error, and onFinish comes last either way; nothing arrives
 * once the screen is destroyed. Made without a screen, it hears the call to its end.
 */
public abstract class ApiObserverNew<T> implements Observer<T> {

    private final Activity activity;

    public ApiObserverNew() {
        this(null);
    }

    public ApiObserverNew(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (activity instanceof LifecycleOwner) {
            LifecycleApiObserver.disposeOnDestroy((LifecycleOwner) activity, d);
        }
    }

    /**
     * An answer whose envelope says it failed goes to onFailed.
     */
    @Override
    public void onNext(T t) {
        if (t instanceof BaseRsp && !((BaseRsp<?>) t).isSuccess()) {
            onFailed(new ApiException(((BaseRsp<?>) t).getMsg()));
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e);
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onSuccess(T t) {
        onResponse(t);
    }

    public void onResponse(T t) {
    }

    public void onFailed(Throwable e) {
        onFailure(e);
    }

    /**
     * The other name of onFailed some screens override; a failure is logged.
     */
    public void onFailure(Throwable e) {
        L.e(this, e);
    }

    /**
     * After the call ends, whether it succeeded or not.
     */
    public void onFinish() {
    }
}
