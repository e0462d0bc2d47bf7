package com.vallenix.android.common.network.api.callback;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;

/**
 * Hears the steps of one call. onHttpStatusException returns true when it handled the status
 * itself.
 */
public interface ApiCallback<Result> {
    void onStart();

    void afterDecode(Result result);

    void onSuccess(Result result);

    void onFailed(ApiException e);

    boolean onHttpStatusException(HttpStatusException e);

    void onFinish();
}
