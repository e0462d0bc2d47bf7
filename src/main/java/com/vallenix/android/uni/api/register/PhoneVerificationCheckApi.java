/*
 * Posts a phone and its code to the check address; success carries no value. Statuses 408 and 401
 * call the two abstract hooks, and other statuses are left to the superclass.
 */
package com.vallenix.android.uni.api.register;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.uni.constant.ApeUrl;

import org.apache.http.HttpResponse;

/**
 * Checks the code texted to a phone: 408 means it expired, 401 that it is wrong.
 */
public abstract class PhoneVerificationCheckApi extends AbsPostApi<BaseForm, Void> {

    protected PhoneVerificationCheckApi(String phone, String verification) {
        // An empty form is handed to the superclass first, because super must come first in a
        // constructor; the parameters are then added to that same form through getForm.
        super(ApeUrl.phoneVerificationCheckUrl(), new BaseForm());
        getForm().addParam("phone", phone);
        getForm().addParam("verification", verification);
    }

    protected abstract void onVerificationOutdate();

    protected abstract void onVerificationError();

    @Override
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
        // Only the status of the answer matters; its body is not read.
        return null;
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        // Any other status, 409 or 404 included, is not handled here.
        if (e.getStatusCode() == 408) {
            onVerificationOutdate();
            return true;
        } else if (e.getStatusCode() == 401) {
            onVerificationError();
            return true;
        }
        return super.onHttpStatusException(e);
    }
}
