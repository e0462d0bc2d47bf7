/*
 * Implements every ApiCallback step as a no-op, so a subclass overrides only the steps it needs.
 */
package com.vallenix.android.common.network.api.callback;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;

/**
 * A callback that does nothing; subclasses take the steps they need.
 */
public class DefaultApiCallback<Result> implements ApiCallback<Result> {

    @Override
    public void onStart() {
    }

    @Override
    public void afterDecode(Result result) {
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onFailed(ApiException e) {
    }

    @Override
    public boolean onHttpStatusException(HttpStatusException e) {
        // Returning false leaves the status to the runtime's policy, after which onFailed follows.
        return false;
    }

    @Override
    public void onFinish() {
    }
}
