package com.vallenix.android.retrofit.observer;

/**
 * Hears one call that no screen owns: onSuccess gets the answer, a failure is logged.
 */
public abstract class ApiObserver<T> extends ApiObserverNew<T> {

    public ApiObserver() {
        super(null);
    }
}
