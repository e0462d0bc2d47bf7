/*
 * Runs a call as an HTTP POST built by AbstractApi.newHttpPostTask: the form's parameters become a
 * UTF-8 urlencoded body, and a form with no parameters sends no body at all.
 */
package com.vallenix.android.common.network.api;

import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.network.http.HttpTask;

/**
 * A POST; the form's parameters go into a urlencoded body.
 */
public abstract class AbsPostApi<F extends IForm, R> extends AbstractApi<F, R> {

    protected AbsPostApi(String baseUrl, F form) {
        super(baseUrl, form);
    }

    protected AbsPostApi(String baseUrl, F form, ApiCallback<R> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    protected HttpTask<R> onCreateTask() {
        return newHttpPostTask();
    }
}
