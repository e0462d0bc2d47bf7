/*
 * Sends a GET for the phone's address with an empty form and turns the outcome into one of two
 * hooks a subclass implements. A successful answer calls onPhoneConflict and a 404 calls
 * onPhoneAvailable. Any other status error goes to the superclass's handling.
 */
package com.vallenix.android.uni.api.register;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.uni.constant.ApeUrl;

import org.apache.http.HttpResponse;

/**
 * Asks whether a phone number already has an account: found means taken, 404 means free.
 */
public abstract class CheckPhoneApi extends AbsGetApi<FbEmptyConst.EMPTY_FORM, Void> {

    protected CheckPhoneApi(String phone) {
        // The phone goes straight into the URL path as given.
        super(ApeUrl.checkPhoneUrl(phone), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    protected abstract void onPhoneConflict();

    protected abstract void onPhoneAvailable();

    @Override
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
        // The body is ignored; only success or status matters.
        return null;
    }

    @Override
    protected void onSuccess(Void result) {
        super.onSuccess(result);
        // The base class's success handling runs first, then the hook.
        onPhoneConflict();
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (e.getStatusCode() == 404) {
            onPhoneAvailable();
            // Returns true instead of deferring to the superclass's default.
            return true;
        }
        return super.onHttpStatusException(e);
    }
}
