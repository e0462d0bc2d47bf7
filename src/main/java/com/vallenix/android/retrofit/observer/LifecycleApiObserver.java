package com.vallenix.android.retrofit.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.vallenix.android.common.util.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears one piece of work on behalf of a screen (or fragment): nothing arrives once it is
 * destroyed. Subclasses take what they need; an error is logged.
 */
public class LifecycleApiObserver<T> implements Observer<T> {

    private final LifecycleOwner owner;

    public LifecycleApiObserver(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposeOnDestroy(owner, d);
    }

    /**
     * Disposes d when owner is destroyed, or at once when it already is.
     */
    static void disposeOnDestroy(LifecycleOwner owner, final Disposable d) {
        final Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            d.dispose();
            return;
        }
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                lifecycle.removeObserver(this);
                d.dispose();
            }
        });
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        L.e(this, e);
    }

    @Override
    public void onComplete() {
    }
}
