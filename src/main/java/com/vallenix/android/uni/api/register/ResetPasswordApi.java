/*
 * Posts phone, new password and code to the reset address; success carries no value and the body
 * is not read. Statuses 408 and 401 call the two abstract hooks, while the rest go to the
 * superclass.
 */
package com.vallenix.android.uni.api.register;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.uni.constant.ApeUrl;

import org.apache.http.HttpResponse;

/**
 * Sets a new password for a phone with its texted code; 408 and 401 are an expired or wrong
 * code.
 */
public abstract class ResetPasswordApi extends AbsPostApi<BaseForm, Void> {

    protected ResetPasswordApi(String phone, String password, String verification) {
        // The form starts empty in the super call, and the three parameters are added right after
        // through getForm.
        super(ApeUrl.resetPasswordUrl(), new BaseForm());
        getForm().addParam("phone", phone);
        getForm().addParam("password", password);
        getForm().addParam("verification", verification);
    }

    protected abstract void onVerificationOutdate();

    protected abstract void onVerificationError();

    @Override
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
        return null;
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        // Unlike RegisterMobileApi, 409 is not handled here and falls through to the superclass.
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
