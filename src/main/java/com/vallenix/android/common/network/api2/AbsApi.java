package com.vallenix.android.common.network.api2;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbstractApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.api2.exception.ApiFailException;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.network.api2.data.Response;

/**
 * A call whose answer comes in the envelope {code, msg, data}; code 1 is success and data is
 * decoded by decodeResponse(String). A failure reaches DefaultApiCallback.onFailed(code, msg),
 * with the server's code, or Response.ERROR when there was none.
 */
public abstract class AbsApi<Form extends IForm, Result> extends AbstractApi<Form, Result> {

    protected AbsApi(String url, Form form, ApiCallback<Result> callback) {
        super(url, form, callback);
    }

    public abstract Result decodeResponse(String data) throws DecodeResponseException;

    @Override
    protected void onFailed(ApiException e) {
        super.onFailed(e);
        if (getCallback() instanceof DefaultApiCallback) {
            if (e instanceof ApiFailException) {
                ApiFailException fail = (ApiFailException) e;
                ((DefaultApiCallback<Result>) getCallback()).onFailed(fail.getCode(), fail.getMsg());
            } else {
                ((DefaultApiCallback<Result>) getCallback()).onFailed(Response.ERROR, e.getMessage());
            }
        }
    }
}
