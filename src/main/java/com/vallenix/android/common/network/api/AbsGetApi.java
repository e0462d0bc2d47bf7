/*
 * Runs a call as an HTTP GET: AbstractApi.newHttpGetTask appends the form's parameters to the base
 * address as query parameters. Subclasses still supply how the answer is decoded.
 */
package com.vallenix.android.common.network.api;

import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.network.http.HttpTask;

/**
 * A GET; the form's parameters go into the query.
 */
public abstract class AbsGetApi<F extends IForm, R> extends AbstractApi<F, R> {

    protected AbsGetApi(String baseUrl, F form) {
        super(baseUrl, form);
    }

    protected AbsGetApi(String baseUrl, F form, ApiCallback<R> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    protected HttpTask<R> onCreateTask() {
        return newHttpGetTask();
    }
}
