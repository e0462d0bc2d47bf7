/*
 * Decodes a GET answer whose body is a single JSON object: decodeResponse parses the body and
 * hands the object to decodeJson, which a subclass writes to build the result.
 */
package com.vallenix.android.common.network.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.util.HttpUtils;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET whose answer is one JSON object.
 */
public abstract class AbsGetJsonApi<F extends IForm, R> extends AbsGetApi<F, R> {

    protected AbsGetJsonApi(String baseUrl, F form) {
        super(baseUrl, form);
    }

    protected AbsGetJsonApi(String baseUrl, F form, ApiCallback<R> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    protected R decodeResponse(HttpResponse response) throws DecodeResponseException {
        return decodeJson(toJsonObject(response));
    }

    /**
     * Package-private and static, so that AbsGetJsonPostApi parses POST answers the same way; an
     * array or a malformed body throws DecodeResponseException wrapping the JSONException.
     */
    static JSONObject toJsonObject(HttpResponse response) throws DecodeResponseException {
        try {
            return new JSONObject(HttpUtils.responseToJson(response));
        } catch (JSONException e) {
            throw new DecodeResponseException(e);
        }
    }

    protected abstract R decodeJson(JSONObject jsonObject) throws DecodeResponseException;
}
