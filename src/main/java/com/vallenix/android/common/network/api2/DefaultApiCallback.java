/*
 * Gives empty bodies for the ApiCallback hooks, so subclasses need only implement onFailed(int,
 * String), which takes a failure code and message.
 */
package com.vallenix.android.common.network.api2;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.callback.ApiCallback;

public abstract class DefaultApiCallback<Result> implements ApiCallback<Result> {

    public abstract void onFailed(int code, String msg);

    @Override
    public void afterDecode(Result e) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(ApiException e) {

    }

    @Override
    public boolean onHttpStatusException(HttpStatusException e) {
        // By default this always answers false for HTTP status exceptions.
        return false;
    }
}
