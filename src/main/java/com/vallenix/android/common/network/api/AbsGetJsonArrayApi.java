/*
 * Narrows the array decoding to arrays of objects: each element is cast to JSONObject and passed
 * to decodeJson.
 */
package com.vallenix.android.common.network.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.form.IForm;

import org.json.JSONObject;

/**
 * A GET whose answer is a JSON array of objects.
 */
public abstract class AbsGetJsonArrayApi<F extends IForm, T> extends AbsGetArrayApi<F, T> {

    protected AbsGetJsonArrayApi(String baseUrl, F form) {
        super(baseUrl, form);
    }

    protected AbsGetJsonArrayApi(String baseUrl, F form, ApiCallback<java.util.List<T>> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    protected T decode(Object obj) throws DecodeResponseException {
        // An element that is not an object throws ClassCastException, not DecodeResponseException;
        // call(activity) still turns it into onFailed with an ApiException, while syncCall lets it
        // escape.
        return decodeJson((JSONObject) obj);
    }

    protected abstract T decodeJson(JSONObject jsonObject) throws DecodeResponseException;
}
