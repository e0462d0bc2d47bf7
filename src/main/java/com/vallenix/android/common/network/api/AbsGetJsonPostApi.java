/*
 * Sends the call as a POST through AbsPostApi but decodes its answer as AbsGetJsonApi does, using
 * that class's toJsonObject. A body that is not one JSON object therefore fails with
 * DecodeResponseException before decodeJson runs.
 */
package com.vallenix.android.common.network.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.form.IForm;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * A POST whose answer is one JSON object.
 */
public abstract class AbsGetJsonPostApi<F extends IForm, R> extends AbsPostApi<F, R> {

    protected AbsGetJsonPostApi(String baseUrl, F form) {
        super(baseUrl, form);
    }

    protected AbsGetJsonPostApi(String baseUrl, F form, ApiCallback<R> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    protected R decodeResponse(HttpResponse response) throws DecodeResponseException {
        return decodeJson(AbsGetJsonApi.toJsonObject(response));
    }

    protected abstract R decodeJson(JSONObject jsonObject) throws DecodeResponseException;
}
