/*
 * Decodes a GET answer that is a JSON array into a list, passing each element to decode in order,
 * so list positions match array positions.
 */
package com.vallenix.android.common.network.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A GET whose answer is a JSON array; each element is decoded on its own.
 */
public abstract class AbsGetArrayApi<F extends IForm, T> extends AbsGetApi<F, List<T>> {

    protected AbsGetArrayApi(String baseUrl, F form) {
        super(baseUrl, form);
    }

    protected AbsGetArrayApi(String baseUrl, F form, ApiCallback<List<T>> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    protected List<T> decodeResponse(HttpResponse response) throws DecodeResponseException {
        try {
            // The whole body becomes one JSONArray; broken JSON, or a body that is not an array,
            // becomes a DecodeResponseException.
            JSONArray array = new JSONArray(HttpUtils.responseToJson(response));
            List<T> list = new ArrayList<T>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // A DecodeResponseException from decode stops the loop, so one bad element fails
                // the whole list.
                list.add(decode(array.get(i)));
            }
            return list;
        } catch (JSONException e) {
            throw new DecodeResponseException(e);
        }
    }

    /**
     * obj is the raw org.json element: a JSONObject, JSONArray, String, Number, Boolean or
     * JSONObject.NULL.
     */
    protected abstract T decode(Object obj) throws DecodeResponseException;
}
