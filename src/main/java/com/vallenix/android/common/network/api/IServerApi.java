package com.vallenix.android.common.network.api;

import android.app.Activity;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.RequestAbortedException;

/**
 * A call to the app's server, as a loader runs it: on the calling thread.
 */
public interface IServerApi<R> {

    R syncCall(Activity activity) throws ApiException, RequestAbortedException;
}
